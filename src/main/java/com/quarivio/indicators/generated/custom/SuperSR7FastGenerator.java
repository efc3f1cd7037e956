/*
 * Marks support and resistance dots at three-bar fractal highs and lows. Each level is held flat
 * until a new fractal breaks through it or lies far enough beyond it. start runs from an older bar
 * toward bar 0, and each bar either sets a new level or copies the level of the next older bar, so
 * the buffers carry state across bars and calls. updateIndicatorValues reads both buffers at a
 * chosen shift into a SuperSR7Fast model.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

public class SuperSR7FastGenerator extends IndicatorGenerator {

	int contract_Step = 21;
	int precision = 5;
	int shift_Bars = 1;
	/**
	 * A value of zero or below, such as the default -1, makes start derive its first bar from the
	 * counted bars; a positive value is used directly as the first bar.
	 */
	int bars_Count = -1;
	MQLArray1<Double> resistance = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> support = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();
		indicatorBuffers(2);
		//	Resistance
		setIndexArrow(0, 159);
		setIndexStyle(0,DRAW_ARROW,0,1,1);
		setIndexDrawBegin(0,-1);
		setIndexBuffer(0, resistance);
		setIndexLabel(0,"Resistance");

		//	Support
		setIndexArrow(1,159);
		setIndexStyle(1,DRAW_ARROW,0,1,1);
		setIndexDrawBegin(1,-1);
		setIndexBuffer(1, support);
		setIndexLabel(1,"Support");

		watermark();
		return (0);
	}

	public int start() {
		super.start();
		double gap = 0;
		// For example, 21 + 5 = 26 points, which with a point of 0.00001 gives 0.00026.
		double contract = (contract_Step + precision) * marketInfo(symbol, MODE_POINT);
		int i=0,shift=0;
		boolean fractal;
		double price = 0;

		i=bars_Count;
		if (i <=0){
			// The -3 keeps shift+2 = i + shift_Bars + 2 inside the bars. With 100 bars, none
			// counted and shift_Bars 1, this gives min(99, 96) = 96, so shift+2 = 99, the oldest
			// bar.
			i = Math.min(iBars(symbol,timeFrame) - indicatorCounted() - 1, iBars(symbol,timeFrame) - shift_Bars - 3);
		}

		for (; i>=0; i--){
			shift = i+shift_Bars;
			//	Resistance
			price	= iHigh(symbol,timeFrame,shift+2);
			// A fractal high needs bar shift+2 to be strictly higher than both newer bars, shift+1
			// and shift.
			fractal = price > iHigh(symbol,timeFrame,shift+1) && price > iHigh(symbol,timeFrame,shift);
			gap		= resistance.access(i+1)-price;

			// A new level is taken when the fractal lies at least contract below the carried level
			// or above it, where gap < 0. With a carried level of 1.1000 and contract 0.00026, a
			// high of 1.0990 resets the level, while 1.0998 keeps 1.1000. The new level sits
			// precision points above the high.
			if (fractal && (gap >= contract || gap < 0)){
				resistance.set(i, price + precision * marketInfo(symbol, MODE_POINT));
			}
			else resistance.set(i, resistance.access(i+1));

			//	Support
			price	= iLow(symbol,timeFrame,shift+2);
			fractal = price < iLow(symbol,timeFrame,shift+1) && price < iLow(symbol,timeFrame,shift);
			// This mirrors resistance: gap is measured upward from the carried support, and a new
			// level is placed precision points below the low.
			gap		= price-support.access(i+1);

			if (fractal && (gap >= contract || gap < 0)){
				support.set(i, price - precision * marketInfo(symbol, MODE_POINT));
			}
			else support.set(i, support.access(i+1));

		}
		return(0);
	}

	public void watermark() {
		objectCreate("sampleforge", -1, 0, new Object[]{Integer.valueOf(0), Integer.valueOf(0)});
		objectSetText("sampleforge", "sampleforge.example", 11, "Lucida Handwriting", 1);
		objectSet("sampleforge", 101, 2.0);
		objectSet("sampleforge", 102, 5.0);
		objectSet("sampleforge", 103, 10.0);
	}




	/**
	 * Set contract_Step
	 * @param contract_Step the contract_Step to set
	 */
	public void setContract_Step(int contract_Step) {
		this.contract_Step = contract_Step;
	}



	/**
	 * Get contract_Step
	 * @return the contract_Step
	 */
	public int getContract_Step() {
		return contract_Step;
	}



	/**
	 * Set precision
	 * @param precision the precision to set
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}



	/**
	 * Get precision
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}



	/**
	 * Set shift_Bars
	 * @param shift_Bars the shift_Bars to set
	 */
	public void setShift_Bars(int shift_Bars) {
		this.shift_Bars = shift_Bars;
	}



	/**
	 * Get shift_Bars
	 * @return the shift_Bars
	 */
	public int getShift_Bars() {
		return shift_Bars;
	}



	/**
	 * Set resistance
	 * @param resistance the resistance to set
	 */
	public void setResistance(MQLArray1<Double> resistance) {
		this.resistance = resistance;
	}



	/**
	 * Get resistance
	 * @return the resistance
	 */
	public MQLArray1<Double> getResistance() {
		return resistance;
	}



	/**
	 * Set support
	 * @param support the support to set
	 */
	public void setSupport(MQLArray1<Double> support) {
		this.support = support;
	}



	/**
	 * Get support
	 * @return the support
	 */
	public MQLArray1<Double> getSupport() {
		return support;
	}


	public SuperSR7Fast updateIndicatorValues(SuperSR7Fast indicator, int shift) {
		indicator.setResistance(getDisplayValue(resistance,shift));
		indicator.setSupport(getDisplayValue(support,shift));
		return indicator;
	}


	/**
	 * Indices 0 to 2 set contract_Step, precision and shift_Bars; other indices are ignored, and a
	 * value that is not an Integer throws ClassCastException.
	 */
	public void setInputParameter(int index, Object value) {
		switch(index) {
			case 0:	contract_Step = (Integer) value; break;
			case 1:	precision = (Integer) value; break;
			case 2:	shift_Bars = (Integer) value; break;
		}
	}
}
