/*
 * A tick that also carries a traded volume, which takes part in equality and in the text form.
 */
package com.quarivio.indicators.model;

import com.quarivio.models.shared.Tick;

import java.util.Date;

public class VolumedTick extends Tick {
	private static final long serialVersionUID = 1L;

	private long volume;
	
	public VolumedTick(String symbol, double bid, double ask, Date tickTime, long volume) {
		super(symbol, bid, ask, tickTime);
		this.volume = volume;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof VolumedTick)) return false;
		return super.equals(obj) && volume==((VolumedTick)obj).getVolume();
	}
	
	@Override
	public String toString() {
		String s = super.toString();
		int i = s.indexOf("[");
		// Keeps the parent's text from the first '[' and drops its final character, then prefixes
		// the class name and appends the volume.
		s = s.substring(i, s.length()-1);
		s = "VolumedTick " + s + ", volume="+volume;
		return s;
	}
}
