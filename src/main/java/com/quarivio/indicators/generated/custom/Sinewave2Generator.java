/*
 * Derives a phase angle for each bar from a filtered midpoint series and plots its sine plus a
 * copy 45 degrees ahead. For each bar from the oldest uncomputed one to index 0, start computes a
 * 1-2-2-1 smoothed midpoint, a recursive cycle component driven by alpha, and a period fetched
 * from the CyclePeriod indicator; it then correlates the cycle buffer over that period to get the
 * phase. init must run first, since it binds the four buffers to slots and sets the degree and
 * radian factors start uses. updateIndicatorValues copies each buffer's last display value into a
 * Sinewave2 model.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class Sinewave2Generator extends IndicatorGenerator
{
    MQLArray1<Double> sine = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> leadSine = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> cycle = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> smooth = new MQLArray1<Double>( Double.class );

    /**
     * Filter constant read on every start call and passed to CyclePeriod; init uses it only for
     * the short name, shown with three decimals.
     */
    double alpha = 0.07d;

    int buffers = 0;

    /**
     * start returns 0 until more than 64 bars exist, and the limit keeps the 64 oldest bars out of
     * the loop.
     */
    int drawBegin = 64;

    double tempReal, rad2Deg, deg2Rad;

    public int init()
    {
        super.init();

        indicatorBuffers( 4 );

        initBuffer( sine, "Sine", DRAW_LINE );

        initBuffer( leadSine, "Lead", DRAW_LINE );

        initBuffer( cycle );

        initBuffer( smooth );

        indicatorShortName( "Sinewave [" + MQLConversionFunctions.doubleToString( alpha, 3 ) + "]" );

        tempReal = Math.atan( 1.0 );
        // atan(1) is pi/4, so rad2Deg is 180/pi and deg2Rad is pi/180.
        rad2Deg = 45.0 / tempReal;
        deg2Rad = 1.0 / rad2Deg;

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
            countedBars--;
        }

        int s = 0;
        // Example: 200 bars with none counted gives min(199, 136) = 136 as the first bar computed.
        int limit = Math.min( iBars( symbol, timeFrame ) - countedBars - 1, iBars( symbol, timeFrame ) - drawBegin );
        // Each bar reads smooth and cycle at s+1 and s+2, which the countdown has already filled.
        // With alpha 0.07 the cycle recursion is 0.931225 times the second difference of smooth,
        // plus 1.86 times the previous cycle, minus 0.8649 times the one before it.
        for( s = limit; s >= 0; s-- )
        {
            // Calculate smooth
            smooth.set( s, ( P( s ) + 2.0 * P( s + 1 ) + 2.0 * P( s + 2 ) + P( s + 3 ) ) / 6.0 );

            // Calculate Cycle
            cycle.set( s, ( 1.0d - 0.5d * alpha ) * ( 1.0d - 0.5d * alpha ) * ( smooth.access( s ) - 2.0 * smooth.access( s + 1 ) + smooth.access( s + 2 ) ) + 2.0 * ( 1.0d - alpha ) * cycle.access( s + 1 ) - ( 1.0d - alpha ) * ( 1.0d - alpha ) * cycle.access( s + 2 ) );

            // Get Cycle Period
            double period = iCustom( null, 0, "CyclePeriod", alpha, 0, s );
            // The period is floored to whole bars; a value below 1 skips the loop below, leaving
            // both sums at 0, and the phase then ends at 90 + 90 = 180.
            int dCPeriod = (int) Math.floor( period );

            double realPart = 0.0, imagPart = 0.0;

            // Correlates cycle over one period with sine and cosine at steps of 360/dCPeriod
            // degrees; a period of 20 uses 18-degree steps and reads cycle from s to s + 19.
            for( int count = 0; count < dCPeriod; count++ )
            {
                realPart += Math.sin( deg2Rad * 360.0 * count / dCPeriod ) * cycle.access( s + count );
                imagPart += Math.cos( deg2Rad * 360.0 * count / dCPeriod ) * cycle.access( s + count );
            }

            double dCPhase = 0.0d;

            // Determine the Dominant Cycle Phase
            if( Math.abs( imagPart ) > 0.0000001d )
            {
                // atan alone yields -90 to 90 degrees, and the quadrant is recovered below from
                // the sign of imagPart; an imagPart within 1e-7 of zero takes the fixed 90 or -90
                // branch and skips the division.
                dCPhase = rad2Deg * Math.atan( realPart / imagPart );
            }

            else if( Math.abs( imagPart ) <= 0.0000001d )
            {
                if( realPart >= 0 )
                {
                    dCPhase = 90.0;
                }
                else
                {
                    dCPhase = -90.0;
                }
            }

            // The shift moves the range to 0..180, a negative imagPart adds 180 more, and anything
            // above 315 wraps down, so the phase lies in (-45, 315]. Example: real -1 and imag
            // -0.5 give atan 63.43, then 153.43, then 333.43, and finally -26.57.
            dCPhase = dCPhase + 90.0;

            if( imagPart < 0 )
            {
                dCPhase = dCPhase + 180.0d;
            }

            if( dCPhase > 315 )
            {
                dCPhase = dCPhase - 360.0;
            }

            sine.set( s, Math.sin( dCPhase * deg2Rad ) );
            leadSine.set( s, Math.sin( ( dCPhase + 45.0d ) * deg2Rad ) );

            // Exact phases of 180 or 0 come, for instance, from the near-zero imagPart branch;
            // there the lead would be sin 225 = -0.707 or sin 45 = 0.707, so these two checks take
            // its sign from the previous bar's lead instead.
            if( dCPhase == 180.0d && leadSine.access( s + 1 ) > 0.0d )
            {
                leadSine.set( s, Math.sin( 45.0d * deg2Rad ) );
            }
            if( dCPhase == 0.0d && leadSine.access( s + 1 ) < 0.0d )
            {
                leadSine.set( s, Math.sin( 225.0d * deg2Rad ) );
            }

        }

        return 0;
    }

    /**
     * Midpoint of high and low; indexes past the last bar reuse the oldest bar, so lookups at s +
     * 3 near that end stay defined.
     */
    public double P( int index )
    {
        if( index >= iBars( symbol, timeFrame ) )
        {
            return ( iHigh( symbol, timeFrame, iBars( symbol, timeFrame ) - 1 ) + iLow( symbol, timeFrame, iBars( symbol, timeFrame ) - 1 ) ) / 2.0;
        }
        return ( iHigh( symbol, timeFrame, index ) + iLow( symbol, timeFrame, index ) ) / 2.0;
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
     * Takes the next slot and increments the counter, so init's call order fixes slots 0 to 3;
     * Integer.MAX_VALUE is the empty marker and drawBegin is the first drawn bar.
     */
    public void initBuffer( MQLArray1<Double> array, String label, int type, int arrow, int style, int width, int clr )
    {
        setIndexBuffer( buffers, array );
        setIndexLabel( buffers, label );
        setIndexEmptyValue( buffers, Integer.MAX_VALUE );
        setIndexDrawBegin( buffers, drawBegin );
        setIndexShift( buffers, 0 );
        setIndexStyle( buffers, type, style, width );
        setIndexArrow( buffers, arrow );
        buffers++;
    }

    public void setSine( MQLArray1<Double> sine )
    {
        this.sine = sine;
    }

    public MQLArray1<Double> getSine()
    {
        return sine;
    }

    public void setLeadSine( MQLArray1<Double> leadSine )
    {
        this.leadSine = leadSine;
    }

    public MQLArray1<Double> getLeadSine()
    {
        return leadSine;
    }

    public void setCycle( MQLArray1<Double> cycle )
    {
        this.cycle = cycle;
    }

    public MQLArray1<Double> getCycle()
    {
        return cycle;
    }

    public void setSmooth( MQLArray1<Double> smooth )
    {
        this.smooth = smooth;
    }

    public MQLArray1<Double> getSmooth()
    {
        return smooth;
    }

    public Sinewave2 updateIndicatorValues( Sinewave2 indicator )
    {
        indicator.setSine( getLastDisplayValue( sine ) );
        indicator.setLeadSine( getLastDisplayValue( leadSine ) );
        indicator.setCycle( getLastDisplayValue( cycle ) );
        indicator.setSmooth( getLastDisplayValue( smooth ) );
        return indicator;
    }

    /**
     * Index 0 sets alpha and must hold a Double, or the cast throws; other indexes are ignored.
     */
    public void setInputParameter( int index, Object value )
    {
        switch( index )
        {
        case 0:
            alpha = (Double) value;
            break;
        default:
            break;
        }
    }

}
