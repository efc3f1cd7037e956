/*
 * Computes a stochastic oscillator. start first fills rolling lowest lows and highest highs over
 * kPeriod bars. It then builds the main line as the slowing-bar sum of close minus lowest, divided
 * by the sum of highest minus lowest, times 100, and finally a signal line as a simple moving
 * average of main. Each pass reads the buffer the one before it wrote. init must run before start,
 * because it derives draw_begin1 and draw_begin2, which start uses for its bar guard, zeroing and
 * loop bounds.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.helper.MQLCommon;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

@SuppressWarnings("unused")
public class StochasticOscillatorGenerator extends IndicatorGenerator {

	//-----------------------------------------------
	//-- Input Parameters
	//-----------------------------------------------
	int kPeriod = 5;
	int dPeriod = 3;
	int slowing = 3;


	/**
	 * Bars before the main line is valid, kPeriod+slowing, which is 8 with the defaults;
	 * draw_begin2 adds dPeriod for 11. Both stay 0 until init runs.
	 */
	int draw_begin1;
	int draw_begin2;

	//-----------------------------------------------
	//-- Global variables or Indicator buffers
	//-----------------------------------------------
	MQLArray1<Double> mainBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> signalBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> highesBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> lowesBuffer = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();
		String short_name = "";

		indicatorBuffers(4);
		setIndexBuffer(2, highesBuffer);
		setIndexBuffer(3, lowesBuffer);

		setIndexStyle(0,DRAW_LINE);
		setIndexBuffer(0, mainBuffer);
		setIndexStyle(1,DRAW_LINE);
		setIndexBuffer(1, signalBuffer);

		short_name = "Sto("+kPeriod+","+dPeriod+","+slowing+")";
		indicatorShortName(short_name);
		setIndexLabel(0, short_name);
		setIndexLabel(1, "Signal");

		draw_begin1=kPeriod+slowing;
		draw_begin2=draw_begin1+dPeriod;

		setIndexDrawBegin(0,draw_begin1);
		setIndexDrawBegin(1,draw_begin2);
		return 0;
	}

	@Override
	@Trace(dispatcher=true)
	public int start() {
		super.start();

		//-----------------------------------------------
		//-- Local variables
		//-----------------------------------------------
		int i = 0;
		int k = 0;
		int counted_bars = indicatorCounted();

		double price = 0.0;

		//---- dont handle history with less than specified bars
		if (iBars(symbol, timeFrame) <= draw_begin2) return 0;

		//---- initial zero
		if (counted_bars < 1) {
			// On a first run the oldest draw_begin1 main and draw_begin2 signal values are zeroed,
			// e.g. indices 99..92 and 99..89 with 100 bars and the defaults.
			for (i=1; i<=draw_begin1; i++) mainBuffer.set(iBars(symbol, timeFrame)-i, 0.0 );
			for (i=1; i<=draw_begin2; i++) signalBuffer.set(iBars(symbol, timeFrame)-i, 0.0 );
		}

		//---- lowesBuffer is now a series array
		i = iBars(symbol, timeFrame)-kPeriod; if (counted_bars>kPeriod) i=iBars(symbol, timeFrame)-counted_bars-1;

		// Starts at bars-kPeriod, e.g. 95 with 100 bars and kPeriod 5, whose window i..i+4 ends at
		// the oldest bar 99; later runs start at bars-counted-1, e.g. 4 when 95 are counted.
		for (; i>=0; i--) {
			double min = 1000000;
			// Keeps the smallest low among the kPeriod bars from i back to i+kPeriod-1.
			for (k = i+kPeriod-1; k>=i; k--) {
				price = iLow(symbol,timeFrame,k);
				if (min>price) min = price;
			}
			lowesBuffer.set(i,  min );
		}

		//---- highesBuffer is now a series array
		i = iBars(symbol, timeFrame)-kPeriod; if (counted_bars>kPeriod) i=iBars(symbol, timeFrame)-counted_bars-1;

		// Uses the same bounds as the lowest-low pass, so both buffers cover the same indices.
		for (; i>=0; i--) {
			double max = -1000000;
			for (k = i+kPeriod-1; k>=i; k--) {
				price = iHigh(symbol,timeFrame,k);
				if (max<price) max = price;
			}
			highesBuffer.set(i, max );
		}

		//----
		i = iBars(symbol, timeFrame)-draw_begin1; if (counted_bars>draw_begin1) i=iBars(symbol, timeFrame)-counted_bars-1;

		// The main line starts at bars-draw_begin1, e.g. 92, so its slowing window reaches index
		// 94, inside the 95 lowest and highest values filled above.
		for (; i>=0; i--) {
			double sumlow  = 0.0;
			double sumhigh = 0.0;
			// Summing over slowing bars smooths the ratio; e.g. a close-minus-low total of 6 over
			// a range total of 8 gives 75.
			for (k = i+slowing-1; k>=i; k--) {
				sumlow  += iClose(symbol, timeFrame, k)-lowesBuffer.access(( k));
				sumhigh += (highesBuffer.access(( k))-lowesBuffer.access(( k)));
			}
			// A flat range across the whole window is written as 100 instead of dividing by zero.
			if (sumhigh==0.0) mainBuffer.set(i,  100.0);
			else              mainBuffer.set(i,  sumlow/sumhigh*100 );
		}

		//---- signal
		if (counted_bars>0) counted_bars--;
		int limit = iBars(symbol, timeFrame)-counted_bars;

		for (i=0; i<limit; i++){
			// The signal is a simple moving average of dPeriod main values at i, computed by
			// MQLCommon.iMAOnArray with MODE_SMA over the main buffer.
			signalBuffer.set(i,  MQLCommon.iMAOnArray(mainBuffer,iBars(symbol, timeFrame),dPeriod,0,MODE_SMA,i) );
		}

		return 0;
	}




    public void setKPeriod(int kPeriod) {
        this.kPeriod = kPeriod;
    }


    public int getKPeriod() {
        return this.kPeriod;
    }




    public void setDPeriod(int dPeriod) {
        this.dPeriod = dPeriod;
    }


    public int getDPeriod() {
        return this.dPeriod;
    }




    public void setSlowing(int slowing) {
        this.slowing = slowing;
    }


    public int getSlowing() {
        return this.slowing;
    }

	public void setMainBuffer(MQLArray1<Double> mainBuffer) {
		this.mainBuffer = mainBuffer;
	}


    public MQLArray1<Double> getMainBuffer() {
        return this.mainBuffer;
    }

	public void setSignalBuffer(MQLArray1<Double> signalBuffer) {
		this.signalBuffer = signalBuffer;
	}


    public MQLArray1<Double> getSignalBuffer() {
        return this.signalBuffer;
    }

	public void setHighesBuffer(MQLArray1<Double> highesBuffer) {
		this.highesBuffer = highesBuffer;
	}


    public MQLArray1<Double> getHighesBuffer() {
        return this.highesBuffer;
    }

	public void setLowesBuffer(MQLArray1<Double> lowesBuffer) {
		this.lowesBuffer = lowesBuffer;
	}


    public MQLArray1<Double> getLowesBuffer() {
        return this.lowesBuffer;
    }

	/**
	 * Copies the main, signal, highest and lowest values at shift into the indicator and returns
	 * it.
	 */
	public StochasticOscillator updateIndicatorValues(StochasticOscillator indicator, int shift){


     	indicator.setMain(getDisplayValue(mainBuffer, shift));
     	indicator.setSignal(getDisplayValue(signalBuffer, shift));
     	indicator.setHighes(getDisplayValue(highesBuffer, shift));
     	indicator.setLowes(getDisplayValue(lowesBuffer, shift));

		return indicator;
	}

	/**
	 * Indices 0 to 2 set kPeriod, dPeriod and slowing; the draw_begin values only follow them
	 * after init runs again.
	 */
	@Override
	public void setInputParameter(int index, Object value) {

		switch (index) {
			case 0:
				this.kPeriod = (Integer) value;
				break;
			case 1:
				this.dPeriod = (Integer) value;
				break;
			case 2:
				this.slowing = (Integer) value;
				break;
			default:
				break;
		}

	}

}
