/*
 * Holds the net lead, lead and EMA readings that LeadingGenerator.updateIndicatorValues fills in.
 */
package com.quarivio.indicators.generated.custom;

import com.quarivio.models.shared.Indicator;

public class Leading extends Indicator {
    /**
     * Plain doubles, so an instance not yet filled reads 0.0 for each.
     */
    double netLead;
    double lead;
    double ema;

    public double getNetLead() {
        return netLead;
    }
    public void setNetLead(double netLead) {
        this.netLead = netLead;
    }
    public double getLead() {
        return lead;
    }
    public void setLead(double lead) {
        this.lead = lead;
    }
    public double getEma() {
        return ema;
    }
    public void setEma(double ema) {
        this.ema = ema;
    }
}
