/*
 * Computes a Gator-style oscillator into six chart buffers. init registers the buffers and sets
 * how they are drawn, shifted and labelled, and each start call then fills them. start builds the
 * lower buffer from the negated absolute gap between the teeth and lips averages, then splits it
 * into red and green copies according to whether the gap widened or narrowed against the
 * neighbouring bar. It does the same for the upper buffer from the jaws–teeth gap.
 * updateIndicatorValues reads one bar of every buffer into a GatorOscillator.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class GatorOscillatorGenerator extends IndicatorGenerator {

	/**
	 * Default periods and bar shifts of the three averages. start uses their differences as iMA
	 * shift arguments (teeth − lips = 2, jaws − teeth = 3) and uses the warm-up counts 8 + 5 − 3 =
	 * 10 and 13 + 8 − 5 = 16.
	 */
	int extJawsPeriod=13;
	int extJawsShift=8;
	int extTeethPeriod=8;
	int extTeethShift=5;
	int extLipsPeriod=5;
	int extLipsShift=3;
	/**
	 * Passed unchanged to every iMA call in start.
	 */
	int extMAMethod=MODE_SMMA;
	int extAppliedPrice=PRICE_MEDIAN;
	/**
	 * The first three buffers hold the raw absolute jaws–teeth gap and its two colour-split
	 * copies; the three Down buffers mirror this for the negated teeth–lips gap.
	 */
	MQLArray1<Double> extUpBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extUpRedBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extUpGreenBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extDownBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extDownRedBuffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> extDownGreenBuffer = new MQLArray1<Double>(Double.class);

	@Override
	public int init() {
		super.init();

		setIndexBuffer( 0, extUpBuffer );
		setIndexBuffer( 1, extUpRedBuffer );
		setIndexBuffer( 2, extUpGreenBuffer );
		setIndexBuffer( 3, extDownBuffer );
		setIndexBuffer( 4, extDownRedBuffer );
		setIndexBuffer( 5, extDownGreenBuffer );

		// Shows one decimal digit more than the symbol's own price precision.
		indicatorDigits( marketInfo( symbol, MODE_DIGITS ) + 1.0 );

		// Coloured upper bars begin after the 16-bar jaws warm-up and coloured lower bars after
		// the 10-bar teeth warm-up, the same counts start uses on a first pass.
		setIndexDrawBegin( 1, extJawsPeriod + extJawsShift - extTeethShift );
		setIndexDrawBegin( 2, extJawsPeriod + extJawsShift - extTeethShift );
		setIndexDrawBegin( 4, extTeethPeriod + extTeethShift - extLipsShift );
		setIndexDrawBegin( 5, extTeethPeriod + extTeethShift - extLipsShift );
		// Together with the relative iMA shift, the jaws average ends up displaced by 3 + 5 = 8
		// bars and the teeth by 5, matching their configured shifts; the lower side works the same
		// way with 2 + 3.
		setIndexShift( 0, extTeethShift );
		setIndexShift( 1, extTeethShift );
		setIndexShift( 2, extTeethShift );
		setIndexShift( 3, extLipsShift );
		setIndexShift( 4, extLipsShift );
		setIndexShift( 5, extLipsShift );
		// Only the four coloured histograms are drawn; the raw buffers are hidden but keep the
		// GatorUp and GatorDown labels.
		setIndexStyle( 0, DRAW_NONE );
		setIndexStyle( 1, DRAW_HISTOGRAM );
		setIndexStyle( 2, DRAW_HISTOGRAM );
		setIndexStyle( 3, DRAW_NONE );
		setIndexStyle( 4, DRAW_HISTOGRAM );
		setIndexStyle( 5, DRAW_HISTOGRAM );

		indicatorShortName( "Gator(" + extJawsPeriod + "," + extTeethPeriod + "," + extLipsPeriod + ")" );
		setIndexLabel( 0, "GatorUp" );
		setIndexLabel( 1, null );
		setIndexLabel( 2, null );
		setIndexLabel( 3, "GatorDown" );
		setIndexLabel( 4, null );
		setIndexLabel( 5, null );
		// Zero is the empty value of the coloured buffers, so the copy set to 0.0 for a bar draws
		// nothing and only one colour shows.
		setIndexEmptyValue( 1, 0.0 );
		setIndexEmptyValue( 2, 0.0 );
		setIndexEmptyValue( 4, 0.0 );
		setIndexEmptyValue( 5, 0.0 );
		return( 0 );
	}

	@Override
	@Trace(dispatcher=true)
	public int start() {
		super.start();

		int i=0;
		int limit=0;
		double  dPrev=0.0;
		double  dCurrent=0.0;
		
		int counted_bars=indicatorCounted();
		// On a first pass the loop starts at the oldest bar with enough history: 500 bars gives
		// limit 500 − 10 = 490. Later passes redo only newer bars, for example 500 − 499 − 1 = 0.
		if (counted_bars<=extTeethPeriod+extTeethShift-extLipsShift) {
			limit=iBars(symbol, timeFrame) - (extTeethPeriod + extTeethShift - extLipsShift);
		}
		else {
			limit = iBars(symbol, timeFrame) - counted_bars - 1;
		}


		// Runs limit + 1 times so bar limit is filled too, because the colouring loop reads it as
		// the neighbour of bar limit − 1.
		for (i=0; i<limit+1; i++) {
			dCurrent = iMA(null, 0, extTeethPeriod, extTeethShift - extLipsShift, extMAMethod, extAppliedPrice, i)
					- iMA(null, 0, extLipsPeriod, 0, extMAMethod, extAppliedPrice, i);
			// The lower gap is stored as zero or negative: a positive 0.4 becomes −0.4.
			if (dCurrent <= 0.0) {
				extDownBuffer.set(i, dCurrent);
			}
			else {
				extDownBuffer.set(i, -dCurrent);
			}
		}

		// Counts down, so on each step after the first, bar i + 1 is already coloured when a tie
		// copies its colour.
		for (i=limit-1; i>=0; i--) {
			dPrev = extDownBuffer.access(i + 1);
			dCurrent = extDownBuffer.access(i);
			// Values here are negative, so a smaller value is a wider gap: −0.5 after −0.3 goes to
			// green, and −0.2 after −0.3 goes to red.
			if (dCurrent<dPrev) {
				extDownRedBuffer.set(i, 0.0);
				extDownGreenBuffer.set(i, dCurrent);
			}
			if (dCurrent>dPrev) {
				extDownRedBuffer.set(i, dCurrent);
				extDownGreenBuffer.set(i, 0.0);
			}
			// On a tie the bar takes the colour of bar i + 1, detected by a negative, non-empty
			// red value there.
			if (dCurrent==dPrev) {
				if (extDownRedBuffer.access(i + 1) < 0.0) {
					extDownRedBuffer.set(i, dCurrent);
				}
				else {
					extDownGreenBuffer.set(i, dCurrent);
				}
			}
		}
		
		// Same limit rule with the 16-bar jaws warm-up: 500 bars gives 484.
		if (counted_bars<=extJawsPeriod+extJawsShift-extTeethShift) {
			limit=iBars(symbol, timeFrame) - (extJawsPeriod + extJawsShift - extTeethShift);
		}
		else {
			limit = iBars(symbol, timeFrame) - counted_bars - 1;
		}

		for (i=0; i<limit+1; i++) {
			dCurrent = iMA(null, 0, extJawsPeriod, extJawsShift - extTeethShift, extMAMethod, extAppliedPrice, i)
					- iMA(null, 0, extTeethPeriod, 0, extMAMethod, extAppliedPrice, i);
			if (dCurrent >= 0.0) {
				extUpBuffer.set(i, dCurrent);
			}
			else {
				extUpBuffer.set(i, -dCurrent);
			}
		}

		for (i=limit-1; i>=0; i--) {
			dPrev = extUpBuffer.access(i + 1);
			dCurrent = extUpBuffer.access(i);
			// A larger positive value is a widening gap and goes to green; a smaller one goes to
			// red.
			if (dCurrent>dPrev) {
				extUpRedBuffer.set(i, 0.0);
				extUpGreenBuffer.set(i, dCurrent);
			}
			if (dCurrent<dPrev) {
				extUpRedBuffer.set(i, dCurrent);
				extUpGreenBuffer.set(i, 0.0);
			}
			if (dCurrent==dPrev) {
				// On a tie, a positive green value at bar i + 1 carries green over; otherwise the
				// bar goes to red.
				if (extUpGreenBuffer.access(i + 1) > 0.0) {
					extUpGreenBuffer.set(i, dCurrent);
				}
				else {
					extUpRedBuffer.set(i, dCurrent);
				}
			}
		}
		return (0);
	}


/**
 * Changes made after init reach start's calculations but not the draw-begin, shift or short-name
 * settings already fixed in init.
 */
public void setExtJawsPeriod( int extJawsPeriod ) {
    this.extJawsPeriod = extJawsPeriod;
}
public int getExtJawsPeriod() {
    return extJawsPeriod;
}
public void setExtJawsShift( int extJawsShift ) {
    this.extJawsShift = extJawsShift;
}
public int getExtJawsShift() {
    return extJawsShift;
}
public void setExtTeethPeriod( int extTeethPeriod ) {
    this.extTeethPeriod = extTeethPeriod;
}
public int getExtTeethPeriod() {
    return extTeethPeriod;
}
public void setExtTeethShift( int extTeethShift ) {
    this.extTeethShift = extTeethShift;
}
public int getExtTeethShift() {
    return extTeethShift;
}
public void setExtLipsPeriod( int extLipsPeriod ) {
    this.extLipsPeriod = extLipsPeriod;
}
public int getExtLipsPeriod() {
    return extLipsPeriod;
}
public void setExtLipsShift( int extLipsShift ) {
    this.extLipsShift = extLipsShift;
}
public int getExtLipsShift() {
    return extLipsShift;
}
public void setExtMAMethod( int extMAMethod ) {
    this.extMAMethod = extMAMethod;
}
public int getExtMAMethod() {
    return extMAMethod;
}
public void setExtAppliedPrice( int extAppliedPrice ) {
    this.extAppliedPrice = extAppliedPrice;
}
public int getExtAppliedPrice() {
    return extAppliedPrice;
}
public void setExtUpBuffer( MQLArray1<Double> extUpBuffer ) {
    this.extUpBuffer = extUpBuffer;
}
public MQLArray1<Double> getExtUpBuffer() {
    return extUpBuffer;
}
public void setExtUpRedBuffer( MQLArray1<Double> extUpRedBuffer ) {
    this.extUpRedBuffer = extUpRedBuffer;
}
public MQLArray1<Double> getExtUpRedBuffer() {
    return extUpRedBuffer;
}
public void setExtUpGreenBuffer( MQLArray1<Double> extUpGreenBuffer ) {
    this.extUpGreenBuffer = extUpGreenBuffer;
}
public MQLArray1<Double> getExtUpGreenBuffer() {
    return extUpGreenBuffer;
}
public void setExtDownBuffer( MQLArray1<Double> extDownBuffer ) {
    this.extDownBuffer = extDownBuffer;
}
public MQLArray1<Double> getExtDownBuffer() {
    return extDownBuffer;
}
public void setExtDownRedBuffer( MQLArray1<Double> extDownRedBuffer ) {
    this.extDownRedBuffer = extDownRedBuffer;
}
public MQLArray1<Double> getExtDownRedBuffer() {
    return extDownRedBuffer;
}
public void setExtDownGreenBuffer( MQLArray1<Double> extDownGreenBuffer ) {
    this.extDownGreenBuffer = extDownGreenBuffer;
}
public MQLArray1<Double> getExtDownGreenBuffer() {
    return extDownGreenBuffer;
}

	/**
	 * Copies each buffer's display value at shift into the given object and returns that same
	 * object.
	 */
	public GatorOscillator updateIndicatorValues(GatorOscillator i, int shift) {
		i.setUp( getDisplayValue( extUpBuffer, shift ) );
		i.setUpRed( getDisplayValue( extUpRedBuffer, shift ) );
		i.setUpGreen( getDisplayValue( extUpGreenBuffer, shift ) );
		i.setDown( getDisplayValue( extDownBuffer, shift ) );
		i.setDownRed( getDisplayValue( extDownRedBuffer, shift ) );
		i.setDownGreen( getDisplayValue( extDownGreenBuffer, shift ) );
		return i;
	}

	/**
	 * Indexes 0–7 map in field order from jaws period to applied price; other indexes are ignored.
	 * A non-Integer value throws ClassCastException, and null throws NullPointerException on
	 * unboxing.
	 */
	@Override
	public void setInputParameter( int index, Object value ) {
		switch(index) {
			case 0: this.extJawsPeriod = (Integer)value;
		break;
			case 1: this.extJawsShift = (Integer)value;
		break;
			case 2: this.extTeethPeriod = (Integer)value;
		break;
			case 3: this.extTeethShift = (Integer)value;
		break;
			case 4: this.extLipsPeriod = (Integer)value;
		break;
			case 5: this.extLipsShift = (Integer)value;
		break;
			case 6: this.extMAMethod = (Integer)value;
		break;
			case 7: this.extAppliedPrice = (Integer)value;
		break;
			default: break;
		}
	}
}
