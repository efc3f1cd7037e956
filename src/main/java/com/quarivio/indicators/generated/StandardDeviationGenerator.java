/*
 * Computes a rolling standard deviation of an applied price around a moving average. For each bar
 * it takes the average from iMA with the configured method and price, sums the squared distances
 * of the last extStdDevPeriod prices from it, and stores the square root of their mean. init
 * registers the single line buffer with its shift, name and draw begin. start fills that buffer
 * and redoes only the newest bars once indicatorCounted reports enough history.
 * updateIndicatorValues copies one shift into a StandardDeviation.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

@SuppressWarnings("unused")
public class StandardDeviationGenerator extends IndicatorGenerator {

	//-----------------------------------------------
	//-- Input Parameters
	//-----------------------------------------------
	int extStdDevPeriod = 20;
	/**
	 * Averaging method passed to iMA, so deviations are measured from that average, which is not
	 * always the arithmetic mean.
	 */
	int extStdDevMAMethod = MODE_SMA;
	int extStdDevAppliedPrice = PRICE_CLOSE;
	/**
	 * Used only in init as the drawing shift of the line; start does not read it.
	 */
	int extStdDevShift = 0;

	//-----------------------------------------------
	//-- Global variables or Indicator buffers
	//-----------------------------------------------
	MQLArray1<Double> extStdDevBuffer = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();
		String sShortName = "";

		setIndexBuffer(0, extStdDevBuffer);
		setIndexStyle(0, DRAW_LINE);
		setIndexShift(0, extStdDevShift);

		sShortName = "StdDev(" + extStdDevPeriod + ")";
		indicatorShortName(sShortName);
		setIndexLabel(0, sShortName);
		setIndexDrawBegin(0, extStdDevPeriod);

		return 0;
	}

	@Override
	public int start() {
		super.start();

		//-----------------------------------------------
		//-- Local variables
		//-----------------------------------------------
		int i = 0;
		int j = 0;
		int nLimit = 0;
		int nCountedBars = 0;
		double dAPrice = 0;
		double dAmount = 0;
		double dMovingAverage = 0;

		//---- don't handle history with less than specified bars
		if (iBars(symbol, timeFrame) <= extStdDevPeriod) return 0;

	    //----
		nCountedBars = indicatorCounted();
	    // current bar should be counted again
	    i = iBars(symbol, timeFrame) - extStdDevPeriod - 1;
	    // A first run with 100 bars and period 20 starts at 79, whose window reaches index 98;
	    // after more than extStdDevPeriod bars are counted, e.g. 95, it restarts at 5, a bar that
	    // was already counted.
	    if (nCountedBars > extStdDevPeriod) i = iBars(symbol, timeFrame) - nCountedBars;

	    for (; i >= 0; i--) {
	        dAmount = 0;
	        // The average is taken once at bar i and reused for every price in that bar's window.
	        dMovingAverage = iMA(null, 0, extStdDevPeriod, 0, extStdDevMAMethod, extStdDevAppliedPrice, i);
	        for (j = 0; j < extStdDevPeriod; j++) {
	            // The window covers bar i and the extStdDevPeriod-1 older bars.
	            dAPrice = GetAppliedPrice(extStdDevAppliedPrice, i + j);
	            dAmount += (dAPrice - dMovingAverage) * (dAPrice - dMovingAverage);
	        }
	        // Divides by the period, a population deviation: prices 1, 2 and 3 around an average
	        // of 2 give sqrt(2/3) ≈ 0.816.
	        extStdDevBuffer.set(i, Math.sqrt(dAmount / extStdDevPeriod));
	    }

		return 0;
	}


	/**
	 * Returns the chosen price of bar nIndex, e.g. median (high+low)/2 or weighted
	 * (high+low+2*close)/4; an unknown constant gives 0.
	 */
	public double GetAppliedPrice(int nAppliedPrice, int nIndex) {
		double dPrice = 0;

		switch (nAppliedPrice) {
			case PRICE_CLOSE:
				dPrice = iClose(symbol,timeFrame,nIndex);
				break;
			case PRICE_OPEN:
				dPrice = iOpen(symbol,timeFrame,nIndex);
				break;
			case PRICE_HIGH:
				dPrice = iHigh(symbol,timeFrame,nIndex);
				break;
			case PRICE_LOW:
				dPrice = iLow(symbol,timeFrame,nIndex);
				break;
			case PRICE_MEDIAN:
				dPrice = ( iHigh(symbol,timeFrame,nIndex) + iLow(symbol,timeFrame,nIndex) ) / 2.0;
				break;
			case PRICE_TYPICAL:
				dPrice = (iHigh(symbol,timeFrame,nIndex) + iLow(symbol,timeFrame,nIndex) + iClose(symbol,timeFrame,nIndex)) / 3.0;
				break;
			case PRICE_WEIGHTED:
				dPrice = (iHigh(symbol,timeFrame,nIndex) + iLow(symbol,timeFrame,nIndex) + 2.0 * iClose(symbol,timeFrame,nIndex)) / 4.0;
				break;
			default: dPrice = 0;
		}
		return dPrice;
	}




    public void setExtStdDevPeriod(int extStdDevPeriod) {
        this.extStdDevPeriod = extStdDevPeriod;
    }


    public int getExtStdDevPeriod() {
        return this.extStdDevPeriod;
    }




    public void setExtStdDevMAMethod(int extStdDevMAMethod) {
        this.extStdDevMAMethod = extStdDevMAMethod;
    }


    public int getExtStdDevMAMethod() {
        return this.extStdDevMAMethod;
    }




    public void setExtStdDevAppliedPrice(int extStdDevAppliedPrice) {
        this.extStdDevAppliedPrice = extStdDevAppliedPrice;
    }


    public int getExtStdDevAppliedPrice() {
        return this.extStdDevAppliedPrice;
    }




    public void setExtStdDevShift(int extStdDevShift) {
        this.extStdDevShift = extStdDevShift;
    }


    public int getExtStdDevShift() {
        return this.extStdDevShift;
    }

	public void setExtStdDevBuffer(MQLArray1<Double> extStdDevBuffer) {
		this.extStdDevBuffer = extStdDevBuffer;
	}


    public MQLArray1<Double> getExtStdDevBuffer() {
        return this.extStdDevBuffer;
    }

	/**
	 * Copies the deviation at shift into the given indicator and returns it.
	 */
	public StandardDeviation updateIndicatorValues(StandardDeviation indicator, int shift){


     	indicator.setValue(getDisplayValue(extStdDevBuffer, shift));

		return indicator;
	}

	/**
	 * Indices 0 to 3 set the period, MA method, applied price and shift; the shift only takes
	 * effect at the next init.
	 */
	@Override
	public void setInputParameter(int index, Object value) {

		switch (index) {
			case 0:
				this.extStdDevPeriod = (Integer) value;
				break;
			case 1:
				this.extStdDevMAMethod = (Integer) value;
				break;
			case 2:
				this.extStdDevAppliedPrice = (Integer) value;
				break;
			case 3:
				this.extStdDevShift = (Integer) value;
				break;
			default:
				break;
		}

	}

}
