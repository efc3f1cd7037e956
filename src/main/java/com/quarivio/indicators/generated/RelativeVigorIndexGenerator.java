/*
 * Computes a Relative Vigor Index. For each bar it sums extRVIPeriod weighted close-minus-open
 * moves and divides them by the matching weighted high-minus-low ranges, then smooths that ratio
 * into a signal line with the same 1-2-2-1 weights. start fills extRVIBuffer first because each
 * signal value reads four RVI values. Both passes shrink to the bars newer than indicatorCounted
 * reports once enough history is counted. updateIndicatorValues copies both buffers at one shift
 * into a RelativeVigorIndex.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

@SuppressWarnings("unused")
public class RelativeVigorIndexGenerator extends IndicatorGenerator {

	//-----------------------------------------------
	//-- Input Parameters
	//-----------------------------------------------
	int extRVIPeriod = 10;

	//-----------------------------------------------
	//-- Global variables or Indicator buffers
	//-----------------------------------------------
	MQLArray1<Double> extRVIBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extRVISignalBuffer = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();

		setIndexBuffer(0, extRVIBuffer);
		setIndexBuffer(1, extRVISignalBuffer);
		setIndexStyle(0, DRAW_LINE);
		setIndexStyle(1, DRAW_LINE);

		// Each RVI value reaches extRVIPeriod+3 bars back, and the signal stacks another
		// four-value window on top of that.
		setIndexDrawBegin(0, extRVIPeriod + 3);
		setIndexDrawBegin(1, extRVIPeriod + 7);

		indicatorShortName("RVI(" + extRVIPeriod + ")");
		setIndexLabel(0, "RVI");
		setIndexLabel(1, "RVIS");
		return 0;
	}

	@Override
	@Trace(dispatcher=true)
	public int start() {
	    super.start();

	    int i = 0;
	    int j = 0;
	    int nLimit = 0;
		int nCountedBars = 0;

		double dValueUp = 0;
		double dValueDown = 0;
		double dNum = 0;
		double dDeNum = 0;

	    // dont handle history with less than specified bars
		if (iBars(symbol, timeFrame) <= extRVIPeriod + 8) return (0);

		//----
		nCountedBars = indicatorCounted();
		// A negative counted value returns -1 before any buffer is touched.
		if (nCountedBars < 0) return (-1);
		
		//----
		nLimit = iBars(symbol, timeFrame) - extRVIPeriod - 4;
		// With 100 bars and period 10 the limit is 86, and the deepest bar read is 86+9+3 = 98;
		// once more than extRVIPeriod+4 bars are counted, only indices 0 through bars-counted are
		// redone.
		if (nCountedBars > extRVIPeriod + 4) nLimit = iBars(symbol, timeFrame) - nCountedBars;
        for(i = 0; i <= nLimit; i++) {
        	dNum = 0;
        	dDeNum = 0;
            for (j = i; j < i + extRVIPeriod; j++) {
            	// Weights 1,2,2,1 sum to 6, so dividing by 6 gives a weighted average of the bar
            	// body over bars j..j+3; dValueDown does the same for the range.
            	dValueUp = (
            			(iClose(symbol, timeFrame, j) - iOpen(symbol,timeFrame, j)) + 
    			    2 * (iClose(symbol, timeFrame, j + 1) - iOpen(symbol,timeFrame, j + 1)) + 
    			    2 * (iClose(symbol, timeFrame, j + 2) - iOpen(symbol,timeFrame, j + 2)) +
    			        (iClose(symbol, timeFrame, j + 3) - iOpen(symbol,timeFrame, j + 3))
							) / 6;
            	
            	dValueDown = (
							  (iHigh(symbol,timeFrame,j) - iLow(symbol,timeFrame,j)) + 
					    2 * (iHigh(symbol,timeFrame,j + 1) - iLow(symbol,timeFrame, j + 1)) + 
					    2 * (iHigh(symbol,timeFrame,j + 2) - iLow(symbol,timeFrame, j + 2)) + 
					        (iHigh(symbol,timeFrame,j + 3) - iLow(symbol,timeFrame, j + 3))
								) / 6;

    			dNum += dValueUp;
    			dDeNum += dValueDown;
            }
            // A zero range sum stores the raw body sum instead of dividing by zero.
            if (dDeNum != 0)
                extRVIBuffer.set(i, dNum / dDeNum);
            else
                extRVIBuffer.set(i, dNum);
        }

        //----
        nLimit=iBars(symbol, timeFrame)-extRVIPeriod-7;
        // The signal limit sits three below the RVI limit so that i+3 stays on filled RVI values:
        // 100 bars and period 10 give 83, which reads up to index 86.
        if (nCountedBars > extRVIPeriod + 8) nLimit = iBars(symbol, timeFrame)-nCountedBars + 1;

        for(i = 0; i <= nLimit; i++)
        	extRVISignalBuffer.set(i, (
					extRVIBuffer.access(i) + 
			  2 * extRVIBuffer.access(i + 1) + 
			  2 * extRVIBuffer.access(i + 2) + 
			      extRVIBuffer.access(i + 3)
		) / 6);

		return 0;
	}




    public void setExtRVIPeriod(int extRVIPeriod) {
        this.extRVIPeriod = extRVIPeriod;
    }


    public int getExtRVIPeriod() {
        return this.extRVIPeriod;
    }

	public void setExtRVIBuffer(MQLArray1<Double> extRVIBuffer) {
		this.extRVIBuffer = extRVIBuffer;
	}


    public MQLArray1<Double> getExtRVIBuffer() {
        return this.extRVIBuffer;
    }

	public void setExtRVISignalBuffer(MQLArray1<Double> extRVISignalBuffer) {
		this.extRVISignalBuffer = extRVISignalBuffer;
	}


    public MQLArray1<Double> getExtRVISignalBuffer() {
        return this.extRVISignalBuffer;
    }

	/**
	 * Copies the RVI and signal values at shift into the given indicator and returns it.
	 */
	public RelativeVigorIndex updateIndicatorValues(RelativeVigorIndex indicator, int shift){


     	indicator.setRvi(getDisplayValue(extRVIBuffer, shift));
     	indicator.setRVISignal(getDisplayValue(extRVISignalBuffer, shift));

		return indicator;
	}

	/**
	 * Only index 0, the period, is accepted; a non-Integer value fails the cast.
	 */
	@Override
	public void setInputParameter(int index, Object value) {

		switch (index) {
			case 0:
				this.extRVIPeriod = (Integer) value;
				break;
			default:
				break;
		}

	}

}
