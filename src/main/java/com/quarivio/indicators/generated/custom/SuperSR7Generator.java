package com.quarivio.indicators.generated.custom;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;

/**
 * Same level logic as the fast variant, but with five-bar fractals and a full recompute of up to
 * bars_Count bars on every call.
 */
public class SuperSR7Generator extends IndicatorGenerator {

	int contract_Step = 150;	//	extremum to extremum step
	int precision = 10;	//additional resistance/support gap
	int shift_Bars = 1;		//	Left bar shift
	int bars_Count = 1000;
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
		double contract = (contract_Step + precision) * marketInfo(symbol, MODE_POINT);
		// Defaults 150 + 10 give a contract of 160 points. At a point size of 0.00001 that is
		// 0.0016.
		int i=0,shift=0;
		boolean fractal;
		double price = 0;

		// Starts from min(bars_Count, bars) - 2 on each call, regardless of how many bars are
		// counted. 1000 and 5000 bars give 998.
		for (i = Math.min(bars_Count, iBars(symbol,timeFrame))-2; i>=0; i--){
			shift = i+shift_Bars;
			//	Resistance
			price	= iHigh(symbol,timeFrame,shift+2);
			// The high at shift+2 must be at least as high as the two older highs and strictly
			// above the two newer ones. A flat top on the older side therefore still counts.
			fractal = price >= iHigh(symbol,timeFrame,shift+4) && price >= iHigh(symbol,timeFrame,shift+3) && price > iHigh(symbol,timeFrame,shift+1) && price > iHigh(symbol,timeFrame,shift);
			gap		= resistance.access(i+1)-price;

			// A new level is set only if the fractal is at least contract below the last level or
			// above it. Otherwise the previous bar's level carries forward.
			if (fractal && (gap >= contract || gap < 0)){
				// Offset by precision points, for example 10 * 0.00001 = 0.0001.
				resistance.set(i, price + precision * marketInfo(symbol, MODE_POINT));
			}
			else resistance.set(i, resistance.access(i+1));

			//	Support
			price	= iLow(symbol,timeFrame,shift+2);
			// Mirror on lows: equal older lows are allowed, while the newer lows must be strictly
			// higher.
			fractal = price <= iLow(symbol,timeFrame,shift+4) && price <= iLow(symbol,timeFrame,shift+3) && price < iLow(symbol,timeFrame,shift+1) && price < iLow(symbol,timeFrame,shift);
			gap		= price-support.access(i+1);

			if (fractal && (gap >= contract || gap < 0)){
				support.set(i, price - precision * marketInfo(symbol, MODE_POINT));
			}
			else support.set(i, support.access(i+1));

		}
		return(0);
	}

	/**
	 * Creates one text object with a fixed name, text, font and placement values.
	 */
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
	 * Set bars_Count
	 * @param bars_Count the bars_Count to set
	 */
	public void setBars_Count(int bars_Count) {
		this.bars_Count = bars_Count;
	}



	/**
	 * Get bars_Count
	 * @return the bars_Count
	 */
	public int getBars_Count() {
		return bars_Count;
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


	/**
	 * Copies getDisplayValue of both buffers at shift into the given object and returns it.
	 */
	public SuperSR7 updateIndicatorValues(SuperSR7 indicator, int shift) {
		indicator.setResistance(getDisplayValue(resistance,shift));
		indicator.setSupport(getDisplayValue(support,shift));
		return indicator;
	}


	/**
	 * Indexes 0 to 3 set contract_Step, precision, shift_Bars and bars_Count; other indexes are
	 * ignored. A non-Integer value throws ClassCastException.
	 */
	public void setInputParameter(int index, Object value) {
		switch(index) {
			case 0:	contract_Step = (Integer) value; break;
			case 1:	precision = (Integer) value; break;
			case 2:	shift_Bars = (Integer) value; break;
			case 3:	bars_Count = (Integer) value; break;
		}
	}
}
