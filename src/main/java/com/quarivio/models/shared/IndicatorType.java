/*
 * Lists 33 indicator kinds. The tests expect each computed reading's class simple name to equal
 * its constant's name (e.g. MACD yields a MACD instance), so renaming one side alone breaks that
 * test.
 */
package com.quarivio.models.shared;

/**
 * The indicator types an Indicator spec can name.
 */
public enum IndicatorType {
    AcceleratorOscillator,
    AccumulationDistribution,
    AverageDirectionalMovementIndex,
    AverageTrueRange,
    Alligator,
    AwesomeOscillator,
    BearsPower,
    BollingerBands,
    BullsPower,
    CommodityChannelIndex,
    DeMarker,
    Envelopes,
    ForceIndex,
    GatorOscillator,
    Ichimoku,
    MACD,
    MarketFacilitationIndex,
    Momentum,
    MoneyFlowIndex,
    MovingAverage,
    MovingAverageOfOscillator,
    OnBalanceVolume,
    ParabolicSAR,
    RelativeStrengthIndex,
    RelativeVigorIndex,
    StandardDeviation,
    StochasticOscillator,
    WilliamsPercentRange,
    FisherCG,
    InstantaneousTrendline,
    SuperSR7,
    SuperSR7Fast,
    TwoPoleButterworthFilter
}
