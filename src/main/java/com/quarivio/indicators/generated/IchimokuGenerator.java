/*
 * Computes Ichimoku lines into seven chart buffers from the symbol's high, low and close series.
 * init registers the buffers with their styles, draw-begin offsets and shifts, and derives
 * a_begin, which start reads, so init must run first. start fills the buffers in a fixed order:
 * tenkan and kijun as midpoints of the highest high and lowest low over their windows, span A as
 * their average, span B as the midpoint over the senkou window, and chikou as the close. Each span
 * is written to a histogram buffer and a line buffer.
 */
package com.quarivio.indicators.generated;

import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.mql.types.MQLArray1;
import com.newrelic.api.agent.Trace;

public class IchimokuGenerator extends IndicatorGenerator {

	int tenkan=9;
	int kijun=26;
	int senkou=52;
	MQLArray1<Double> tenkan_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> kijun_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> spanA_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> spanB_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> chikou_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> spanA2_Buffer = new MQLArray1<Double>(Double.class);
	MQLArray1<Double> spanB2_Buffer = new MQLArray1<Double>(Double.class);
	/**
	 * Larger of kijun and tenkan, set only in init; start keeps using it even if the periods
	 * change afterwards.
	 */
	int a_begin;

	@Override
	public int init() {
		super.init();

		setIndexStyle(0,DRAW_LINE);
		setIndexBuffer(0, tenkan_Buffer);
		// The first full 9-bar window ends at index 8, so drawing begins there.
		setIndexDrawBegin(0,tenkan-1);
		setIndexLabel(0, "Tenkan Sen");
		setIndexStyle(1,DRAW_LINE);
		setIndexBuffer(1, kijun_Buffer);
		setIndexDrawBegin(1,kijun-1);
		setIndexLabel(1, "Kijun Sen");
		a_begin = kijun;
		if(a_begin < tenkan) a_begin = tenkan;
		// Each span is drawn twice, as an unlabelled dotted histogram and as a labelled dotted
		// line at another index holding the same values.
		setIndexStyle(2,DRAW_HISTOGRAM, STYLE_DOT);
		setIndexBuffer(2, spanA_Buffer);
		// Span A needs a_begin bars and is then shifted kijun bars forward, so with the defaults
		// it begins at 26 + 26 − 1 = 51; span B begins at 26 + 52 − 1 = 77.
		setIndexDrawBegin(2,kijun + a_begin - 1);
		setIndexShift(2,kijun);
		setIndexLabel(2, null);
		setIndexStyle(5,DRAW_LINE, STYLE_DOT);
		setIndexBuffer(5, spanA2_Buffer);
		setIndexDrawBegin(5,kijun + a_begin - 1);
		setIndexShift(5, kijun);
		setIndexLabel(5, "Senkou Span A");
		setIndexStyle(3,DRAW_HISTOGRAM, STYLE_DOT);
		setIndexBuffer(3, spanB_Buffer);
		setIndexDrawBegin(3,kijun+senkou-1);
		setIndexShift(3, kijun);
		setIndexLabel(3, null);
		setIndexStyle(6,DRAW_LINE, STYLE_DOT);
		setIndexBuffer(6, spanB2_Buffer);
		setIndexDrawBegin(6,kijun+senkou-1);
		setIndexShift(6, kijun);
		setIndexLabel(6, "Senkou Span B");
		setIndexStyle(4,DRAW_LINE);
		setIndexBuffer(4, chikou_Buffer);
		// Chikou is drawn kijun bars back, while both spans are drawn kijun bars ahead.
		setIndexShift(4, -kijun);
		setIndexLabel(4, "Chikou Span");
		return( 0 );
	}

	@Override
	@Trace(dispatcher=true)
	public int start() {
		super.start();

		int    i=0;
		int    k=0;
		int    counted_bars=indicatorCounted();
		double high=0;
		double low=0;
		double price=0;
		// Nothing is computed unless there are more bars than every period.
		if(iBars(symbol, timeFrame)<=tenkan || iBars(symbol, timeFrame)<=kijun || iBars(symbol, timeFrame)<=senkou) return(0);
		// On the first pass the oldest entries are zeroed: with tenkan 9 and 500 bars this clears
		// 491–499, and the loop below then overwrites 491.
		if(counted_bars<1)
		{
			for(i=1;i<=tenkan;i++) { tenkan_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); }
			for(i=1;i<=kijun;i++) { kijun_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); }
			for(i=1;i<=a_begin;i++) 
			{ 
				spanA_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); 
				spanA2_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); 
			}
			for(i=1;i<=senkou;i++) 
			{ 
				spanB_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); 
				spanB2_Buffer.set(iBars(symbol, timeFrame)-i, 0.0); 
			}
		}

		// Starts at the oldest bar with a complete window: 500 − 9 = 491 uses bars 491–499. Once
		// enough bars are counted, only the newer bars are redone.
		i=iBars(symbol, timeFrame)-tenkan;
		if(counted_bars>tenkan) i=iBars(symbol, timeFrame)-counted_bars-1;
		while(i>=0)
		{
			high=iHigh(symbol, timeFrame,i);
			low=iLow(symbol, timeFrame,i);
			// The window covers bars i to i + tenkan − 1; bar i seeds high and low and is checked
			// again without changing the extremes.
			for(k=i-1+tenkan;k>=i;k--)
			{
				price=iHigh(symbol, timeFrame,k);
				if(high<price) high=price;
				price=iLow(symbol, timeFrame,k);
				if(low>price) low=price;
			}
			tenkan_Buffer.set(i, (high+low)/2.0);
			i--;
		}
		i=iBars(symbol, timeFrame)-kijun;
		if(counted_bars>kijun) i=iBars(symbol, timeFrame)-counted_bars-1;
		while(i>=0)
		{
			high=iHigh(symbol, timeFrame,i);
			low=iLow(symbol, timeFrame,i);
			for(k=i-1+kijun;k>=i;k--)
			{
				price=iHigh(symbol, timeFrame,k);
				if(high<price) high=price;
				price=iLow(symbol, timeFrame,k);
				if(low>price) low=price;
			}
			kijun_Buffer.set(i, (high+low)/2.0);
			i--;
		}
		// Reads tenkan and kijun at the same bar, so it must run after both loops above.
		i=iBars(symbol, timeFrame)-a_begin+1;
		if(counted_bars>a_begin-1) i=iBars(symbol, timeFrame)-counted_bars-1;
		while(i>=0)
		{
			price=(kijun_Buffer.access(i)+tenkan_Buffer.access(i))/2.0;
			spanA_Buffer.set(i, price);
			spanA2_Buffer.set(i, price);
			i--;
		}
		// Span B uses its own 52-bar window rather than the tenkan or kijun buffers.
		i=iBars(symbol, timeFrame)-senkou;
		if(counted_bars>senkou) i=iBars(symbol, timeFrame)-counted_bars-1;
		while(i>=0)
		{
			high=iHigh(symbol, timeFrame,i);
			low=iLow(symbol, timeFrame,i);
			for(k=i-1+senkou;k>=i;k--)
			{
				price=iHigh(symbol, timeFrame,k);
				if(high<price) high=price;
				price=iLow(symbol, timeFrame,k);
				if(low>price) low=price;
			}
			price=(high+low)/2.0;
			spanB_Buffer.set(i, price);
			spanB2_Buffer.set(i, price);
			i--;
		}
		// Copies each bar's close; the backward shift comes only from the drawing setting in init.
		i=iBars(symbol, timeFrame)-1;
		if(counted_bars>1) i=iBars(symbol, timeFrame)-counted_bars-1;
		while(i>=0)
		{
			chikou_Buffer.set(i, iClose(symbol, timeFrame,i));
			i--;
		}
		return(0);
	}

public void setTenkan( int tenkan ) {
    this.tenkan = tenkan;
}
public int getTenkan() {
    return tenkan;
}
public void setKijun( int kijun ) {
    this.kijun = kijun;
}
public int getKijun() {
    return kijun;
}
public void setSenkou( int senkou ) {
    this.senkou = senkou;
}
public int getSenkou() {
    return senkou;
}
public void setTenkan_Buffer( MQLArray1<Double> tenkan_Buffer ) {
    this.tenkan_Buffer = tenkan_Buffer;
}
public MQLArray1<Double> getTenkan_Buffer() {
    return tenkan_Buffer;
}
public void setKijun_Buffer( MQLArray1<Double> kijun_Buffer ) {
    this.kijun_Buffer = kijun_Buffer;
}
public MQLArray1<Double> getKijun_Buffer() {
    return kijun_Buffer;
}
public void setSpanA_Buffer( MQLArray1<Double> spanA_Buffer ) {
    this.spanA_Buffer = spanA_Buffer;
}
public MQLArray1<Double> getSpanA_Buffer() {
    return spanA_Buffer;
}
public void setSpanB_Buffer( MQLArray1<Double> spanB_Buffer ) {
    this.spanB_Buffer = spanB_Buffer;
}
public MQLArray1<Double> getSpanB_Buffer() {
    return spanB_Buffer;
}
public void setChikou_Buffer( MQLArray1<Double> chikou_Buffer ) {
    this.chikou_Buffer = chikou_Buffer;
}
public MQLArray1<Double> getChikou_Buffer() {
    return chikou_Buffer;
}
public void setSpanA2_Buffer( MQLArray1<Double> spanA2_Buffer ) {
    this.spanA2_Buffer = spanA2_Buffer;
}
public MQLArray1<Double> getSpanA2_Buffer() {
    return spanA2_Buffer;
}
public void setSpanB2_Buffer( MQLArray1<Double> spanB2_Buffer ) {
    this.spanB2_Buffer = spanB2_Buffer;
}
public MQLArray1<Double> getSpanB2_Buffer() {
    return spanB2_Buffer;
}

	/**
	 * Copies each buffer's display value at shift into the matching field, including both span
	 * pairs, and returns the same object.
	 */
	public Ichimoku updateIndicatorValues(Ichimoku i, int shift) {
		i.setTenkan_( getDisplayValue( tenkan_Buffer, shift ) );
		i.setKijun_( getDisplayValue( kijun_Buffer, shift ) );
		i.setSpanA_( getDisplayValue( spanA_Buffer, shift ) );
		i.setSpanB_( getDisplayValue( spanB_Buffer, shift ) );
		i.setChikou_( getDisplayValue( chikou_Buffer, shift ) );
		i.setSpanA2_( getDisplayValue( spanA2_Buffer, shift ) );
		i.setSpanB2_( getDisplayValue( spanB2_Buffer, shift ) );
		return i;
	}

	/**
	 * Index 0 is tenkan, 1 kijun and 2 senkou; other indexes are ignored. a_begin is recalculated
	 * only by init.
	 */
	@Override
	public void setInputParameter( int index, Object value ) {
		switch(index) {
			case 0: this.tenkan = (Integer)value;
		break;
			case 1: this.kijun = (Integer)value;
		break;
			case 2: this.senkou = (Integer)value;
		break;
			default: break;
		}
	}
}
