/*
 * Computes a Relative Strength Index over bar prices. init registers three buffers and the display
 * name, and each start call fills rSIBuffer from smoothed average gains and losses kept in
 * posBuffer and negBuffer. start only recomputes bars newer than what indicatorCounted reports, so
 * the previous bar's smoothed averages must stay in those buffers between calls. GetAppliedPrice
 * picks which price of a bar feeds the calculation. updateIndicatorValues copies the three buffers
 * at one shift into a RelativeStrengthIndex.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

@SuppressWarnings("unused")
public class RelativeStrengthIndexGenerator extends IndicatorGenerator {

	//-----------------------------------------------
	//-- Input Parameters
	//-----------------------------------------------
	int rSIPeriod = 14;
	/**
	 * Selects the per-bar price used by GetAppliedPrice; a value outside the seven handled
	 * constants makes every price 0.
	 */
	int rSIAppliedPrice = PRICE_CLOSE;

	//-----------------------------------------------
	//-- Global variables or Indicator buffers
	//-----------------------------------------------
	MQLArray1<Double> rSIBuffer = new MQLArray1<Double>(Double.class);
	/**
	 * Holds the smoothed average gain per bar; start reads index i+1 as the previous bar's
	 * average, so higher indices are older bars.
	 */
	MQLArray1<Double> posBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> negBuffer = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();
		String short_name = "";

		indicatorBuffers(3);
		setIndexBuffer(1, posBuffer);
		setIndexBuffer(2, negBuffer);

		setIndexStyle(0,DRAW_LINE);
		setIndexBuffer(0, rSIBuffer);

		// The name and draw begin are built from rSIPeriod here, so a period set after init only
		// changes what start computes, not the label.
		short_name = "RSI("+rSIPeriod+")";
		indicatorShortName(short_name);
		setIndexLabel(0, short_name);

		setIndexDrawBegin(0, rSIPeriod);
		return 0;
	}

	@Override
	public int start() {
		super.start();

		//-----------------------------------------------
		//-- Local variables
		//-----------------------------------------------
		int i = 0;
		int k = 0;
		int counted_bars = indicatorCounted();

		double rel = 0.0;
		double negative = 0.0;
		double positive = 0.0;


		//---- dont handle history with less than specified bars
		if (iBars(symbol, timeFrame) <= rSIPeriod) return 0;

		//---- initial zero
		if (counted_bars < 1) {
			// On a first run the oldest rSIPeriod bars get an RSI of 0, e.g. indices 99 down to 86
			// with 100 bars and period 14.
			for (i=1; i<=rSIPeriod; i++) rSIBuffer.set(iBars(symbol, timeFrame)-i, 0.0 );
		}

		// With 100 bars and period 14 the first bar computed is 85, the oldest one with 14 price
		// changes behind it; once at least rSIPeriod bars are counted, only newer bars are redone,
		// e.g. 90 counted gives 9.
		i = iBars(symbol, timeFrame)-rSIPeriod-1;
		if (counted_bars >= rSIPeriod) i = iBars(symbol, timeFrame)-counted_bars-1;

		for (; i>=0; i--) {
			double sumn = 0.0;
			double sump = 0.0;
			// The seed bar averages raw changes; if counted_bars equals rSIPeriod the incremental
			// start lands on this same index and the seed is rebuilt.
			if (i == iBars(symbol, timeFrame)-rSIPeriod-1)
			{
				// первое значение среднего
				for (k = iBars(symbol, timeFrame)-2; k>=i; k--)
				{
					// Change from bar k+1 to bar k; for the seed at 85 with 100 bars, k runs 98
					// down to 85, giving exactly rSIPeriod changes over bars 99..85.
					rel = GetAppliedPrice(rSIAppliedPrice, k) - GetAppliedPrice(rSIAppliedPrice, k + 1);
					if (rel>0.0)
						sump += rel;
					else
						sumn -= rel;
				}
				positive = sump/rSIPeriod;
				negative = sumn/rSIPeriod;
			}
			else
			{
				// последующие значения сглажены
				rel = GetAppliedPrice(rSIAppliedPrice, i) - GetAppliedPrice(rSIAppliedPrice, i + 1);
				// sump and sumn restart at 0 on each pass, so only the side matching the sign of
				// this change is nonzero.
				if (rel>0.0)
					sump = rel;
				else
					sumn = -rel;
				// The new average keeps (rSIPeriod-1)/rSIPeriod of the previous bar's, e.g.
				// previous gain 1.0, new gain 0.5 and period 14 give (13+0.5)/14 ≈ 0.964.
				positive = (posBuffer.access(( i+1)) * (rSIPeriod-1) + sump) / rSIPeriod;
				negative = (negBuffer.access(( i+1)) * (rSIPeriod-1) + sumn) / rSIPeriod;
			}
			// Stored so the next newer bar, and the next start call, can smooth from these values.
			posBuffer.set(i, positive);
			negBuffer.set(i, negative);

			// With no average loss the RSI is written as 0; otherwise positive 1.0 and negative
			// 0.5 give 100 - 100/3 ≈ 66.67.
			if (negative == 0.0)
				rSIBuffer.set(i, 0.0);
			else
				rSIBuffer.set(i, 100.0 - 100.0/(1+positive/negative));
		}

		return 0;
	}


	/**
	 * Maps an applied-price constant to a value of bar nIndex; e.g. high 10, low 8, close 9 give
	 * median 9, typical 9 and weighted (10+8+18)/4 = 9.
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




    public void setRSIPeriod(int rSIPeriod) {
        this.rSIPeriod = rSIPeriod;
    }


    public int getRSIPeriod() {
        return this.rSIPeriod;
    }




    public void setRSIAppliedPrice(int rSIAppliedPrice) {
        this.rSIAppliedPrice = rSIAppliedPrice;
    }


    public int getRSIAppliedPrice() {
        return this.rSIAppliedPrice;
    }

	public void setRSIBuffer(MQLArray1<Double> rSIBuffer) {
		this.rSIBuffer = rSIBuffer;
	}


    public MQLArray1<Double> getRSIBuffer() {
        return this.rSIBuffer;
    }

	public void setPosBuffer(MQLArray1<Double> posBuffer) {
		this.posBuffer = posBuffer;
	}


    public MQLArray1<Double> getPosBuffer() {
        return this.posBuffer;
    }

	public void setNegBuffer(MQLArray1<Double> negBuffer) {
		this.negBuffer = negBuffer;
	}


    public MQLArray1<Double> getNegBuffer() {
        return this.negBuffer;
    }

	/**
	 * Fills the given indicator with the RSI, gain and loss values at shift via getDisplayValue
	 * and returns the same object.
	 */
	public RelativeStrengthIndex updateIndicatorValues(RelativeStrengthIndex indicator, int shift){


     	indicator.setRsi(getDisplayValue(rSIBuffer, shift));
     	indicator.setPos(getDisplayValue(posBuffer, shift));
     	indicator.setNeg(getDisplayValue(negBuffer, shift));

		return indicator;
	}

	/**
	 * Index 0 sets the period and 1 the applied price, and other indices are ignored; a
	 * non-Integer value fails the cast with ClassCastException, and null fails unboxing with
	 * NullPointerException.
	 */
	@Override
	public void setInputParameter(int index, Object value) {

		switch (index) {
			case 0:
				this.rSIPeriod = (Integer) value;
				break;
			case 1:
				this.rSIAppliedPrice = (Integer) value;
				break;
			default:
				break;
		}

	}

}
