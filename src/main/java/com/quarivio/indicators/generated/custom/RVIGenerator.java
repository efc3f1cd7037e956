/*
 * Computes a ratio of summed close-minus-open to summed high-minus-low over a window, plus a
 * trigger line one bar behind it. init sets drawBegin from length, then registers two drawn
 * buffers and two hidden helper buffers in slot order. start walks bars from the oldest uncomputed
 * one to index 0, filling the helpers first, then the ratio from them, then the trigger from the
 * ratio. updateIndicatorValues copies the last display value of all four buffers into an RVI
 * model.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLConversionFunctions;
import com.quarivio.indicators.mql.types.MQLArray1;

public class RVIGenerator extends IndicatorGenerator
{
    MQLArray1<Double> rVI = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> trigger = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> value1 = new MQLArray1<Double>( Double.class );

    MQLArray1<Double> value2 = new MQLArray1<Double>( Double.class );

    /**
     * Window summed in start; init copies it into drawBegin and the short name, so a value set
     * after init changes only the window.
     */
    int length = 10;

    int buffers = 0;

    int drawBegin = 8;

    public int init()
    {
        super.init();

        // Has to precede the initBuffer calls, because each of them passes drawBegin to
        // setIndexDrawBegin for its slot.
        drawBegin = length;

        indicatorBuffers( 4 );

        initBuffer( rVI, "RVI", DRAW_LINE );

        initBuffer( trigger, "Trigger", DRAW_LINE );

        initBuffer( value1 );

        initBuffer( value2 );

        indicatorShortName( "RVI [" + MQLConversionFunctions.integerToString( length ) + "]" );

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
        // The limit never exceeds bars minus drawBegin, so the length oldest bars stay unset; with
        // 50 bars and length 10, the first pass starts at bar 40.
        int limit = Math.min( iBars( symbol, timeFrame ) - countedBars - 1, iBars( symbol, timeFrame ) - drawBegin );
        for( s = limit; s >= 0; s-- )
        {
            // Weighted 1-2-2-1 average over bars s to s+3 of close minus open, divided by the
            // weight sum 6; value2 on the next line does the same with high minus low.
            value1.set( s, ( iClose( symbol, timeFrame, s ) - iOpen( symbol, timeFrame, s ) + 2.0 * ( iClose( symbol, timeFrame, s + 1 ) - iOpen( symbol, timeFrame, s + 1 ) ) + 2.0 * ( iClose( symbol, timeFrame, s + 2 ) - iOpen( symbol, timeFrame, s + 2 ) ) + ( iClose( symbol, timeFrame, s + 3 ) - iOpen( symbol, timeFrame, s + 3 ) ) ) / 6.0 );
            value2.set( s, ( iHigh( symbol, timeFrame, s ) - iLow( symbol, timeFrame, s ) + 2.0 * ( iHigh( symbol, timeFrame, s + 1 ) - iLow( symbol, timeFrame, s + 1 ) ) + 2.0 * ( iHigh( symbol, timeFrame, s + 2 ) - iLow( symbol, timeFrame, s + 2 ) ) + ( iHigh( symbol, timeFrame, s + 3 ) - iLow( symbol, timeFrame, s + 3 ) ) ) / 6.0 );
            double num = 0.0d, denom = 0.0d;
            // Sums both helpers over bars s through s + length - 1 (s..s+9 for length 10); bars
            // older than s were filled earlier in this pass or in a previous call, because the
            // loop counts down.
            for( int count = 0; count < length; count++ )
            {
                num += value1.access( s + count );
                denom += value2.access( s + count );
            }
            // A window with no high-low range at all would divide by zero, so the ratio is set to
            // 0 instead.
            if( denom != 0.0d )
            {
                rVI.set( s, num / denom );
            }
            else
            {
                rVI.set( s, 0.0d );
            }

            // The trigger repeats the ratio of the next older bar, which was written first because
            // older bars are handled before newer ones.
            trigger.set( s, rVI.access( s + 1 ) );

        }

        return 0;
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
     * Registers the array in the next slot and advances the counter; Integer.MAX_VALUE marks empty
     * entries, and the shorter overloads supply an empty label, DRAW_NONE, arrow 0 and -1 for
     * style and width.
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

    public void setRVI( MQLArray1<Double> rVI )
    {
        this.rVI = rVI;
    }

    public MQLArray1<Double> getRVI()
    {
        return rVI;
    }

    public void setTrigger( MQLArray1<Double> trigger )
    {
        this.trigger = trigger;
    }

    public MQLArray1<Double> getTrigger()
    {
        return trigger;
    }

    public void setValue1( MQLArray1<Double> value1 )
    {
        this.value1 = value1;
    }

    public MQLArray1<Double> getValue1()
    {
        return value1;
    }

    public void setValue2( MQLArray1<Double> value2 )
    {
        this.value2 = value2;
    }

    public MQLArray1<Double> getValue2()
    {
        return value2;
    }

    public RVI updateIndicatorValues( RVI indicator )
    {
        indicator.setRvi( getLastDisplayValue( rVI ) );
        indicator.setTrigger( getLastDisplayValue( trigger ) );
        indicator.setValue1( getLastDisplayValue( value1 ) );
        indicator.setValue2( getLastDisplayValue( value2 ) );
        return indicator;
    }

    /**
     * Only index 0 is recognised, and its value must be an Integer, or the cast throws
     * ClassCastException; other indexes are ignored.
     */
    public void setInputParameter( int index, Object value )
    {
        switch( index )
        {
        case 0:
            length = (Integer) value;
            break;
        default:
            break;
        }
    }

}
