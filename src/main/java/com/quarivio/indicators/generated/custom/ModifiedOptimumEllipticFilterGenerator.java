/*
 * Computes a recursive filter of the bar midpoint price into one drawn buffer, smooth, on top of
 * the IndicatorGenerator lifecycle. init binds that buffer to slot 0 through the initBuffer
 * overload chain and names the indicator, so it has to run before start. start fills bars from the
 * oldest uncalculated one toward index 0, reading midpoints from P and earlier smooth values for
 * the recursion. updateIndicatorValues copies the buffer's last display value into a
 * ModifiedOptimumEllipticFilter model.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class ModifiedOptimumEllipticFilterGenerator extends IndicatorGenerator
{
    MQLArray1<Double> smooth = new MQLArray1<Double>( Double.class );

    int buffers = 0;

    /**
     * Number of oldest bars kept out of the calculation and passed to setIndexDrawBegin; start
     * also computes nothing until more than this many bars exist.
     */
    int drawBegin = 8;

    public int init()
    {
        super.init();

        indicatorBuffers( 1 );

        initBuffer( smooth, "MOEF", DRAW_LINE );

        indicatorShortName( "ModifiedOptimumEllipticFilter" );

        return 0;
    }

    public int start()
    {
        super.start();

        if( iBars( symbol, timeFrame ) <= drawBegin )
        {
            return 0;
        }

        int countedBars = indicatorCounted();

        if( countedBars < 0 )
        {
            return -1;
        }
        if( countedBars > 0 )
        {
            // Taking one counted bar back makes the newest bar from the previous call be
            // recalculated.
            countedBars--;
        }

        int s = 0;
        // Example with 100 bars and drawBegin 8: the first call (0 counted) gives min(99, 92) =
        // 92; a later call with 100 counted, reduced to 99, gives min(0, 92) = 0, so only bar 0 is
        // redone.
        int limit = Math.min( iBars( symbol, timeFrame ) - countedBars - 1, iBars( symbol, timeFrame ) - drawBegin );
        for( s = limit; s >= 0; s-- )
        {
            // Each weighted term is a midpoint doubled minus the next older midpoint, and the last
            // two terms feed back the outputs at s+1 and s+2; the loop counts down from older to
            // newer bars, so those outputs are already set.
            smooth.set( s, 0.13785 * ( 2.0 * P( s ) - P( s + 1 ) ) + 0.0007 * ( 2.0 * P( s + 1 ) - P( s + 2 ) ) + 0.13785 * ( 2.0 * P( s + 2 ) - P( s + 3 ) ) + 1.2103 * smooth.access( s + 1 ) - 0.4867 * smooth.access( s + 2 ) );
            // With 100 bars and drawBegin 8 this holds for s = 92 and 91, which take the raw
            // midpoint and seed the recursion used from s = 90 downward.
            if( s > iBars( symbol, timeFrame ) - drawBegin - 2 )
            {
                smooth.set( s, P( s ) );
            }

        }

        return 0;
    }

    /**
     * Midpoint (high + low) / 2; an index at or past the bar count falls back to the oldest bar,
     * so lookups at s + 3 near that end still return a price.
     */
    public double P( int index )
    {
        if( index >= iBars( symbol, timeFrame ) )
        {
            return ( iHigh( symbol, timeFrame, iBars( symbol, timeFrame ) - 1 ) + iLow( symbol, timeFrame, iBars( symbol, timeFrame ) - 1 ) ) / 2;
        }
        return ( iHigh( symbol, timeFrame, index ) + iLow( symbol, timeFrame, index ) ) / 2;
    }

    public void initBuffer( MQLArray1<Double> array )
    {
        initBuffer( array, "" );
    }

    public void initBuffer( MQLArray1<Double> array, String label )
    {
        initBuffer( array, label, DRAW_NONE );
    }

    public void initBuffer( MQLArray1<Double> array, String label, int type )
    {
        initBuffer( array, label, type, 0 );
    }

    public void initBuffer( MQLArray1<Double> array, String label, int type, int arrow )
    {
        initBuffer( array, label, type, arrow, -1 );
    }

    public void initBuffer( MQLArray1<Double> array, String label, int type, int arrow, int style )
    {
        initBuffer( array, label, type, arrow, style, -1 );
    }

    public void initBuffer( MQLArray1<Double> array, String label, int type, int arrow, int style, int width )
    {
        initBuffer( array, label, type, arrow, style, width, -1 );
    }

    /**
     * Binds the array to the next free slot and then increments the counter, so the order of
     * initBuffer calls decides slot numbers; entries equal to 0 count as empty for this indicator.
     */
    public void initBuffer( MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr )
    {
        setIndexBuffer( buffers, array );
        setIndexLabel( buffers, label );
        setIndexEmptyValue( buffers, 0 );
        setIndexDrawBegin( buffers, drawBegin );
        setIndexShift( buffers, 0 );
        setIndexStyle( buffers, type, style, width );
        setIndexArrow( buffers, arrow );
        buffers++;
    }

    public void setSmooth( MQLArray1<Double> smooth )
    {
        this.smooth = smooth;
    }

    public MQLArray1<Double> getSmooth()
    {
        return smooth;
    }

    public ModifiedOptimumEllipticFilter updateIndicatorValues( ModifiedOptimumEllipticFilter indicator )
    {
        indicator.setValue( getLastDisplayValue( smooth ) );
        return indicator;
    }

}
