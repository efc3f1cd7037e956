/*
 * Value holder for one Sinewave2Generator reading: its updateIndicatorValues sets each field from
 * the last display value of the buffer with the same name, and callers read them through the
 * getters.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class Sinewave2 extends Indicator
{
    double sine;

    /**
     * Holds the 45-degree-ahead sine, including the sign correction Sinewave2Generator applies at
     * phases of exactly 0 and 180.
     */
    double leadSine;

    double cycle;

    double smooth;

    public double getSine()
    {
        return sine;
    }

    public void setSine( double sine )
    {
        this.sine = sine;
    }

    public double getLeadSine()
    {
        return leadSine;
    }

    public void setLeadSine( double leadSine )
    {
        this.leadSine = leadSine;
    }

    public double getCycle()
    {
        return cycle;
    }

    public void setCycle( double cycle )
    {
        this.cycle = cycle;
    }

    public double getSmooth()
    {
        return smooth;
    }

    public void setSmooth( double smooth )
    {
        this.smooth = smooth;
    }
}
