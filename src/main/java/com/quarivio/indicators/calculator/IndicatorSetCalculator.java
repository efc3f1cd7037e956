/*
 * Keeps one indicator generator per requested indicator spec for a single symbol and turns the
 * generators' output into model indicators placed into a DataHolder. addIndicator checks the
 * spec's symbol, builds a generator from the spec's type and named string parameters, wires it to
 * a market data provider shared by every generator, and stores it in a map keyed by the spec.
 * init() initializes and starts stored generators, and fillDataHolderWithIndicatorValues then runs
 * per tick: after a time-frame change it emits the previous bar's value as history, and in
 * current-info mode it also emits the newest bar's value. getIndicatorValue converts each
 * generator's result to its model type, and copyIndicatorSpec stamps the spec's identity onto it.
 */
package com.quarivio.indicators.calculator;

import com.quarivio.indicators.TickDataManager;
import com.quarivio.indicators.generated.AcceleratorOscillator;
import com.quarivio.indicators.generated.AcceleratorOscillatorGenerator;
import com.quarivio.indicators.generated.AccumulationDistribution;
import com.quarivio.indicators.generated.AccumulationDistributionGenerator;
import com.quarivio.indicators.generated.Alligator;
import com.quarivio.indicators.generated.AlligatorGenerator;
import com.quarivio.indicators.generated.AverageDirectionalMovementIndex;
import com.quarivio.indicators.generated.AverageDirectionalMovementIndexGenerator;
import com.quarivio.indicators.generated.AverageTrueRange;
import com.quarivio.indicators.generated.AverageTrueRangeGenerator;
import com.quarivio.indicators.generated.AwesomeOscillator;
import com.quarivio.indicators.generated.AwesomeOscillatorGenerator;
import com.quarivio.indicators.generated.BearsPower;
import com.quarivio.indicators.generated.BearsPowerGenerator;
import com.quarivio.indicators.generated.BollingerBands;
import com.quarivio.indicators.generated.BollingerBandsGenerator;
import com.quarivio.indicators.generated.BullsPower;
import com.quarivio.indicators.generated.BullsPowerGenerator;
import com.quarivio.indicators.generated.CommodityChannelIndex;
import com.quarivio.indicators.generated.CommodityChannelIndexGenerator;
import com.quarivio.indicators.generated.DeMarker;
import com.quarivio.indicators.generated.DeMarkerGenerator;
import com.quarivio.indicators.generated.Envelopes;
import com.quarivio.indicators.generated.EnvelopesGenerator;
import com.quarivio.indicators.generated.ForceIndex;
import com.quarivio.indicators.generated.ForceIndexGenerator;
import com.quarivio.indicators.generated.GatorOscillator;
import com.quarivio.indicators.generated.GatorOscillatorGenerator;
import com.quarivio.indicators.generated.Ichimoku;
import com.quarivio.indicators.generated.IchimokuGenerator;
import com.quarivio.indicators.generated.MarketFacilitationIndex;
import com.quarivio.indicators.generated.MarketFacilitationIndexGenerator;
import com.quarivio.indicators.generated.Momentum;
import com.quarivio.indicators.generated.MomentumGenerator;
import com.quarivio.indicators.generated.MoneyFlowIndex;
import com.quarivio.indicators.generated.MoneyFlowIndexGenerator;
import com.quarivio.indicators.generated.MovingAverageConvergenceDivergence;
import com.quarivio.indicators.generated.MovingAverageConvergenceDivergenceGenerator;
import com.quarivio.indicators.generated.MovingAverageOfOscillator;
import com.quarivio.indicators.generated.MovingAverageOfOscillatorGenerator;
import com.quarivio.indicators.generated.MovingAverages;
import com.quarivio.indicators.generated.MovingAveragesGenerator;
import com.quarivio.indicators.generated.OnBalanceVolume;
import com.quarivio.indicators.generated.OnBalanceVolumeGenerator;
import com.quarivio.indicators.generated.ParabolicSAR;
import com.quarivio.indicators.generated.ParabolicSARGenerator;
import com.quarivio.indicators.generated.RelativeStrengthIndex;
import com.quarivio.indicators.generated.RelativeStrengthIndexGenerator;
import com.quarivio.indicators.generated.RelativeVigorIndex;
import com.quarivio.indicators.generated.RelativeVigorIndexGenerator;
import com.quarivio.indicators.generated.StandardDeviation;
import com.quarivio.indicators.generated.StandardDeviationGenerator;
import com.quarivio.indicators.generated.StochasticOscillator;
import com.quarivio.indicators.generated.StochasticOscillatorGenerator;
import com.quarivio.indicators.generated.WilliamsPercentRange;
import com.quarivio.indicators.generated.WilliamsPercentRangeGenerator;
import com.quarivio.indicators.generated.base.IndicatorGenerator;
import com.quarivio.indicators.generated.custom.FisherCG;
import com.quarivio.indicators.generated.custom.FisherCGGenerator;
import com.quarivio.indicators.generated.custom.InstantaneousTrendline;
import com.quarivio.indicators.generated.custom.InstantaneousTrendlineGenerator;
import com.quarivio.indicators.generated.custom.SuperSR7;
import com.quarivio.indicators.generated.custom.SuperSR7Fast;
import com.quarivio.indicators.generated.custom.SuperSR7FastGenerator;
import com.quarivio.indicators.generated.custom.SuperSR7Generator;
import com.quarivio.indicators.generated.custom.TwoPoleButterworthFilter;
import com.quarivio.indicators.generated.custom.TwoPoleButterworthFilterGenerator;
import com.quarivio.indicators.mql.constants.MqlConstants;
import com.quarivio.indicators.mql.interfaces.impl.BasicMarketDataProvider;
import com.quarivio.models.DataHolder;
import com.quarivio.models.indicator.MACD;
import com.quarivio.models.indicator.MovingAverage;
import com.quarivio.models.shared.Indicator;
import com.quarivio.models.shared.IndicatorParameter;
import com.quarivio.models.shared.TimeFrame;
import com.newrelic.api.agent.Trace;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Everything hangs off one TickDataManager: addIndicator only accepts specs whose symbol equals
 * that manager's symbol, and fillDataHolderWithIndicatorValues skips any stored spec whose symbol
 * differs.
 */
public class IndicatorSetCalculator {

	/**
	 * Shift handed both to the generators and to getBarWithShift, so a value and the bar time
	 * stamped on it always refer to the same bar; this one is used for values added as current
	 * indicators.
	 */
	private static final int CURRENT_VALUE = 0;
	/**
	 * Shift used for history values, which fillDataHolderWithIndicatorValues computes only on a
	 * tick for which isTimeFrameChanged reports true for the spec's time frame.
	 */
	private static final int PREVIOUS_VALUE = 1;

	/**
	 * Source of the symbol, the bar times stamped on results and the time-frame change checks; it
	 * also feeds the market data provider below.
	 */
	private TickDataManager tickDataManager;
	/**
	 * Built once in the constructor and handed to every generator by
	 * instantiateIndicatorGenerator, so all generators read their bars from the same provider.
	 */
	private BasicMarketDataProvider marketDataProvider;
	/**
	 * Keyed by the spec as given, so lookup and replacement follow Indicator's equals and
	 * hashCode. The setter may install any map, including null, which
	 * fillDataHolderWithIndicatorValues tolerates.
	 */
	private Map<Indicator, IndicatorGenerator> indicatorGenerators;
	/**
	 * When true, every tick restarts every matching generator and adds a shift-0 value; when
	 * false, generators are only restarted and read when their time frame changes.
	 */
	private boolean useCurrentIndicatorInfo;

	private static final Logger logger = LoggerFactory.getLogger(IndicatorSetCalculator.class);

	/**
	 * Delegates with useCurrentIndicatorInfo set to false, so only history values are produced,
	 * and only on time-frame changes.
	 */
	public IndicatorSetCalculator(TickDataManager tickDataManager) {
		this(tickDataManager, false);
	}

	/**
	 * tickDataManager is used at once to build the market data provider, so it must be non-null
	 * and able to report its symbol market info when this constructor runs.
	 */
	public IndicatorSetCalculator(TickDataManager tickDataManager, boolean useCurrentIndicatorInfo) {
		this.tickDataManager = tickDataManager;
		this.marketDataProvider = new BasicMarketDataProvider(tickDataManager.getSymbolMarketInfo(), tickDataManager);
		this.indicatorGenerators = new HashMap<>();
		this.useCurrentIndicatorInfo = useCurrentIndicatorInfo;
	}

	/**
	 * Registers a spec and its freshly built generator. A null symbol on either side, or any
	 * difference, throws IllegalArgumentException; the check uses String.equals, so "ABC" and
	 * "abc" do not match. An unknown type also throws IllegalArgumentException, and a non-numeric
	 * parameter throws NumberFormatException, which is itself an IllegalArgumentException, so one
	 * catch covers all three. Adding a spec equal to one already stored replaces its generator
	 * through Map.put.
	 */
	@Trace(dispatcher = true)
	public void addIndicator(Indicator indicator) {

		String indicatorSymbol = indicator.getSymbol();
		String tickManagerSymbol = tickDataManager.getSymbol();

		if (indicatorSymbol == null || tickManagerSymbol == null || !indicatorSymbol.equals(tickManagerSymbol)) {
			throw new IllegalArgumentException("Symbol of indicator [" + indicatorSymbol + "] does not match symbol of tick data manager [" + tickManagerSymbol
					+ "]");
		}

		// Besides picking the class and applying parameters, this call sets the provider, symbol
		// and time frame and calls init() on the generator before it is stored.
		IndicatorGenerator ig = instantiateIndicatorGenerator(indicator);

		if (ig == null) {
			throw new NullPointerException("Could not instantiate generator for indicator: " + indicator);
		}

		// The spec object itself becomes the key, so later changes to fields used by its equals or
		// hashCode would make it unreachable by lookup.
		indicatorGenerators.put(indicator, ig);

		logger.trace("Instantiated indicator generator: " + ig + " from indicator description: " + indicator);
	}

	/**
	 * Drops the spec and its generator together; a spec that is not present leaves the map
	 * unchanged, and no further values are produced for it.
	 */
	@Trace(dispatcher = true)
	public void removeIndicator(Indicator indicator) {
		indicatorGenerators.remove(indicator);
		logger.trace("Removed indicator and its generator: " + indicator);
	}

	/**
	 * Returns the map's live key view rather than a copy: later additions show up in it, and
	 * removing a spec through it also removes its generator.
	 */
	@Trace(dispatcher = true)
	public Set<Indicator> getIndicators() {
		return indicatorGenerators.keySet();
	}

	/**
	 * Only generators that report themselves uninitialized are touched here; generators built by
	 * addIndicator have already had init() called during instantiation, so whether this loop
	 * reaches them depends on what isInitialized reports afterwards.
	 */
	@Trace(dispatcher = true)
	public void init() {
		for (IndicatorGenerator generator : indicatorGenerators.values()) {
			if (!generator.isInitialized()) {
				generator.init();
				// start() is held back while the tick data manager is empty; such generators are
				// started later by fillDataHolderWithIndicatorValues, on a time-frame change or on
				// any tick in current-info mode.
				if (!tickDataManager.isEmpty()) {
					generator.start();
				}
			}
		}
	}

	/**
	 * For each stored spec of the manager's symbol, restarts its generator when needed and appends
	 * at most one history value and one current value to dataHolder. Values come from
	 * getIndicatorValue, get the spec's identity through copyIndicatorSpec, and carry the time of
	 * the bar at the same shift. A generator whose class does not match its spec's type causes a
	 * ClassCastException that is not caught here.
	 */
	@Trace(dispatcher = true)
	public void fillDataHolderWithIndicatorValues(DataHolder dataHolder) {

		// Read once per call and compared against every spec below.
		String symbol = tickDataManager.getSymbol();

		// The setter can install a null or empty map; in both cases the method returns with
		// dataHolder untouched.
		if (indicatorGenerators == null || indicatorGenerators.size() == 0) {
			return;
		}

		Indicator indicatorSpec;
		IndicatorGenerator indicatorGenerator;

		for (Map.Entry<Indicator, IndicatorGenerator> entry : indicatorGenerators.entrySet()) {

			indicatorSpec = entry.getKey();
			indicatorGenerator = entry.getValue();

			// addIndicator already rejects mismatched symbols, but the setter can install any
			// entries, so they are skipped here without a log line.
			if (!indicatorSpec.getSymbol().equals(symbol)) {
				continue;
			}

			TimeFrame timeFrame = indicatorSpec.getTimeFrame();

			// Asked per spec because each spec carries its own time frame; with two specs of
			// different time frames on one tick, one may report a change while the other does not,
			// and only the changed one gets a history value.
			boolean timeFrameChanged = tickDataManager.isTimeFrameChanged(timeFrame);

			// start() runs before any value is read so the generator works on the bars as they
			// stand for this tick; in current-info mode this happens on every tick, not only on a
			// change.
			if (timeFrameChanged || useCurrentIndicatorInfo) {
				indicatorGenerator.start();
			}

			// if time frame changed since last tick, then we need to calculate previous indicator values
			if (timeFrameChanged) {

				// On a change the bar at shift 1 is the bar that was newest before this tick, so
				// its value is added to the history list.
				Indicator indicatorValue = getIndicatorValue(indicatorSpec, indicatorGenerator, PREVIOUS_VALUE);

				// If indicator is not implemented yet
				if (indicatorValue != null) {
					// The generated value object carries no identity of its own, so the spec's id,
					// name, symbol, time frame and type are copied onto it before it is handed to
					// dataHolder.
					copyIndicatorSpec(indicatorSpec, indicatorValue);
					// The timestamp is that of the bar at shift 1 in the spec's time frame, not
					// the tick time, so consumers can place the value on its bar.
					indicatorValue.setTime(tickDataManager.getBarWithShift(timeFrame, PREVIOUS_VALUE).getTime());
					dataHolder.addHistoryIndicator(indicatorValue);
				}

				logger.trace("Previous indicator determined " + indicatorValue);
			}

			// Calculate current indicator values only when requested
			if (useCurrentIndicatorInfo) {
				// Shift 0 is the same bar that getBarWithShift(timeFrame, CURRENT_VALUE) returns
				// below, and the result goes to the current list rather than the history list.
				Indicator indicatorValue = getIndicatorValue(indicatorSpec, indicatorGenerator, CURRENT_VALUE);

				// If indicator is not implemented yet
				if (indicatorValue != null) {
					copyIndicatorSpec(indicatorSpec, indicatorValue);
					// Uses the same shift as the value itself, keeping value and timestamp on one
					// bar.
					indicatorValue.setTime(tickDataManager.getBarWithShift(timeFrame, CURRENT_VALUE).getTime());
					dataHolder.addCurrentIndicator(indicatorValue);
				}

				logger.trace("Current indicator determined: " + indicatorValue);
			}
		}
	}

	/**
	 * Hands out the live map, so changes made by the caller affect which generators this
	 * calculator runs.
	 */
	public Map<Indicator, IndicatorGenerator> getIndicatorGenerators() {
		return indicatorGenerators;
	}

	/**
	 * Replaces the whole map without the symbol check or instantiation done by addIndicator; each
	 * entry must pair a spec with a generator of the class its type expects, or
	 * getIndicatorValue's cast fails with a ClassCastException that is not caught.
	 */
	public void setIndicatorGenerators(Map<Indicator, IndicatorGenerator> indicatorGenerators) {
		this.indicatorGenerators = indicatorGenerators;
	}

	/**
	 * Picks the generator class from the spec's type, lets a per-type helper apply named
	 * parameters where the type has any, then wires the common settings. The shown cases either
	 * build a generator or throw, so the returned generator is never null. The three setters run
	 * before init(), so init() already sees the provider, symbol and time frame.
	 */
	@Trace(dispatcher = true)
	private IndicatorGenerator instantiateIndicatorGenerator(Indicator indicator) {

		IndicatorGenerator ig = null;

		switch (indicator.getType()) {

		// AcceleratorOscillator, AccumulationDistribution, AwesomeOscillator and
		// MarketFacilitationIndex are built directly with no parameter helper, so any parameters
		// on those specs are ignored without a warning.
		case AcceleratorOscillator:
			ig = new AcceleratorOscillatorGenerator();
			break;
		case AccumulationDistribution:
			ig = new AccumulationDistributionGenerator();
			break;
		case AverageDirectionalMovementIndex:
			ig = instantiateAverageDirectionalMovementIndexIndicator(indicator);
			break;
		case AverageTrueRange:
			ig = instantiateAverageTrueRangeIndicator(indicator);
			break;
		case Alligator:
			ig = instantiateAlligatorIndicator(indicator);
			break;
		case AwesomeOscillator:
			ig = new AwesomeOscillatorGenerator();
			break;
		case BearsPower:
			ig = instantiateBearsPowerIndicator(indicator);
			break;
		case BollingerBands:
			ig = instantiateBollingerBandIndicator(indicator);
			break;
		case BullsPower:
			ig = instantiateBullsPowerIndicator(indicator);
			break;
		case CommodityChannelIndex:
			ig = instantiateCommodityChannelIndexIndicator(indicator);
			break;
		case DeMarker:
			ig = instantiateDeMarkerIndicator(indicator);
			break;
		case Envelopes:
			ig = instantiateEnvelopesIndicator(indicator);
			break;
		case ForceIndex:
			ig = instantiateForceIndexIndicator(indicator);
			break;
		case GatorOscillator:
			ig = instantiateGatorOscillatorIndicator(indicator);
			break;
		case Ichimoku:
			ig = instantiateIchimokuIndicator(indicator);
			break;
		// The spec type constant here is MACD, while the generator and its helper use the long
		// MovingAverageConvergenceDivergence names.
		case MACD:
			ig = instantiateMovingAverageConvergenceDivergenceIndicator(indicator);
			break;
		case MarketFacilitationIndex:
			ig = new MarketFacilitationIndexGenerator();
			break;
		case Momentum:
			ig = instantiateMomentumIndicator(indicator);
			break;
		case MoneyFlowIndex:
			ig = instantiateMoneyFlowIndexIndicator(indicator);
			break;
		case MovingAverage:
			ig = instantiateMovingAverageIndicator(indicator);
			break;
		case MovingAverageOfOscillator:
			ig = instantiateMovingAverageOfOscillatorIndicator(indicator);
			break;
		case OnBalanceVolume:
			ig = instantiateOnBalanceVolumeIndicator(indicator);
			break;
		case ParabolicSAR:
			ig = instantiateParabolicSarIndicator(indicator);
			break;
		case RelativeStrengthIndex:
			ig = instantiateRelativeStrengthIndexIndicator(indicator);
			break;
		case RelativeVigorIndex:
			ig = instantiateRelativeVigorIndexIndicator(indicator);
			break;
		case StandardDeviation:
			ig = instantiateStandardDeviationIndicator(indicator);
			break;
		case StochasticOscillator:
			ig = instantiateStochasticOscillatorIndicator(indicator);
			break;
		case WilliamsPercentRange:
			ig = instantiateWilliamsPercentRange(indicator);
			break;
		// These five types are built by helpers that pass values by position through
		// setInputParameter instead of named setters.
		case FisherCG:
			ig = instantiateFisherCGIndicator(indicator);
			break;
		case InstantaneousTrendline:
			ig = instantiateInstantaneousTrendlineIndicator(indicator);
			break;
		case SuperSR7:
			ig = instantiateSuperSR7Indicator(indicator);
			break;
		case SuperSR7Fast:
			ig = instantiateSuperSR7FastIndicator(indicator);
			break;
		case TwoPoleButterworthFilter:
			ig = instantiateTwoPoleButterworthIndicator(indicator);
			break;
		// Reached for a type with no case above; the IllegalArgumentException propagates out of
		// addIndicator, so nothing is stored for that spec.
		default:
			String msg = "Unknown indicator " + indicator;
			logger.warn(msg);
			throw new IllegalArgumentException(msg);

		}

		// The provider set here is the single instance built in the constructor and shared by all
		// generators.
		ig.setMarketDataProvider(marketDataProvider);
		ig.setSymbol(indicator.getSymbol());
		ig.setTimeFrame(indicator.getTimeFrame());
		ig.init();

		return ig;
	}

	/**
	 * Every helper follows this pattern: each parameter is matched by exact, case-sensitive type
	 * name, so "period" would not match "Period". Unmatched names are logged and skipped, leaving
	 * whatever value the generator already holds. Setters run in list order, so a duplicate name
	 * keeps its last value. Integer values go through Integer.parseInt: "14" sets 14, while "14.5"
	 * or " 14" throw NumberFormatException, which aborts addIndicator.
	 */
	private IndicatorGenerator instantiateAverageDirectionalMovementIndexIndicator(Indicator indicatorSpec) {
		AverageDirectionalMovementIndexGenerator ig = new AverageDirectionalMovementIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setADXPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Average Directional Movement Index indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue()
						+ "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the ATR period.
	 */
	private IndicatorGenerator instantiateAverageTrueRangeIndicator(Indicator indicatorSpec) {
		AverageTrueRangeGenerator ig = new AverageTrueRangeGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setAtrPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Average True Range indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Recognizes eight names: three periods and three shifts as integers, plus "MA method" and
	 * "Apply to", which MqlConstants turns from their text into the generator's smoothing method
	 * and applied-price settings.
	 */
	private IndicatorGenerator instantiateAlligatorIndicator(Indicator indicatorSpec) {
		AlligatorGenerator ig = new AlligatorGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "JawsPeriod":
				ig.setJawsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "TeethPeriod":
				ig.setTeethPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "LipsPeriod":
				ig.setLipsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "JawsShift":
				ig.setJawsShift(Integer.parseInt(parameter.getValue()));
				break;
			case "TeethShift":
				ig.setTeethShift(Integer.parseInt(parameter.getValue()));
				break;
			case "LipsShift":
				ig.setLipsShift(Integer.parseInt(parameter.getValue()));
				break;
			case "MA method":
				// The text goes through MqlConstants' smoothing-method conversion rather than
				// parseInt; what it accepts is decided there.
				ig.setExtMAMethod(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Apply to":
				ig.setExtAppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Alligator indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the bears period.
	 */
	private IndicatorGenerator instantiateBearsPowerIndicator(Indicator indicatorSpec) {
		BearsPowerGenerator ig = new BearsPowerGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setBearsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Bears Power indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Deviations is parsed with Double.parseDouble, so both "2" and "2.5" are accepted. "Apply to"
	 * is listed but falls into the default branch, so it is logged as unknown and not applied.
	 */
	private IndicatorGenerator instantiateBollingerBandIndicator(Indicator indicatorSpec) {
		BollingerBandsGenerator ig = new BollingerBandsGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setBandsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Shift":
				ig.setBandsShift(Integer.parseInt(parameter.getValue()));
				break;
			case "Deviations":
				ig.setBandsDeviations(Double.parseDouble(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown Bollinger Band indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the bulls period.
	 */
	private IndicatorGenerator instantiateBullsPowerIndicator(Indicator indicatorSpec) {
		BullsPowerGenerator ig = new BullsPowerGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setBullsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Bulls Power indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Only "Period" reaches the generator; "Apply to" shares the default branch and is logged as
	 * unknown.
	 */
	private IndicatorGenerator instantiateCommodityChannelIndexIndicator(Indicator indicatorSpec) {
		CommodityChannelIndexGenerator ig = new CommodityChannelIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setCCIPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown Commodity Channel Index indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the DeMarker period.
	 */
	private IndicatorGenerator instantiateDeMarkerIndicator(Indicator indicatorSpec) {
		DeMarkerGenerator ig = new DeMarkerGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setDeMarkerPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown DeMarker indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Unlike Bollinger Bands, this type expects the singular name "Deviation", parsed as a double,
	 * and does apply "Apply to" through MqlConstants.
	 */
	private IndicatorGenerator instantiateEnvelopesIndicator(Indicator indicatorSpec) {
		EnvelopesGenerator ig = new EnvelopesGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "MA method":
				ig.setMA_Method(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Period":
				ig.setMA_Period(Integer.parseInt(parameter.getValue()));
				break;
			case "Shift":
				ig.setMA_Shift(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
				ig.setApplied_Price(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			case "Deviation":
				ig.setDeviation(Double.parseDouble(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Envelopes indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Recognizes the smoothing method, the period and the applied price; the two text settings go
	 * through MqlConstants instead of integer parsing.
	 */
	private IndicatorGenerator instantiateForceIndexIndicator(Indicator indicatorSpec) {
		ForceIndexGenerator ig = new ForceIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "MA method":
				ig.setExtForceMAMethod(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Period":
				ig.setExtForcePeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
				ig.setExtForceAppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown ForceIndex indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Accepts the same eight names as the Alligator helper, but routes them to this generator's
	 * Ext-prefixed setters.
	 */
	private IndicatorGenerator instantiateGatorOscillatorIndicator(Indicator indicatorSpec) {
		GatorOscillatorGenerator ig = new GatorOscillatorGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "MA method":
				ig.setExtMAMethod(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Apply to":
				ig.setExtAppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			case "JawsPeriod":
				ig.setExtJawsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "JawsShift":
				ig.setExtJawsShift(Integer.parseInt(parameter.getValue()));
				break;
			case "TeethPeriod":
				ig.setExtTeethPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "TeethShift":
				ig.setExtTeethShift(Integer.parseInt(parameter.getValue()));
				break;
			case "LipsPeriod":
				ig.setExtLipsPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "LipsShift":
				ig.setExtLipsShift(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Gator Oscillator indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * The names contain hyphens and spaces, for example "Tenkan-sen" and "Senkou Span B", and must
	 * match character for character.
	 */
	private IndicatorGenerator instantiateIchimokuIndicator(Indicator indicatorSpec) {
		IchimokuGenerator ig = new IchimokuGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Tenkan-sen":
				ig.setTenkan(Integer.parseInt(parameter.getValue()));
				break;
			case "Kijun-sen":
				ig.setKijun(Integer.parseInt(parameter.getValue()));
				break;
			case "Senkou Span B":
				ig.setSenkou(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Ichimoku indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * "MACD SMA" sets the signal period; "Apply to" shares the default branch and is logged as
	 * unknown.
	 */
	private IndicatorGenerator instantiateMovingAverageConvergenceDivergenceIndicator(Indicator indicatorSpec) {
		MovingAverageConvergenceDivergenceGenerator ig = new MovingAverageConvergenceDivergenceGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Fast EMA":
				ig.setFastEMA(Integer.parseInt(parameter.getValue()));
				break;
			case "Slow EMA":
				ig.setSlowEMA(Integer.parseInt(parameter.getValue()));
				break;
			case "MACD SMA":
				ig.setSignalSMA(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown MACD indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Only "Period" reaches the generator; "Apply to" is logged as unknown.
	 */
	private IndicatorGenerator instantiateMomentumIndicator(Indicator indicatorSpec) {
		MomentumGenerator ig = new MomentumGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setMomPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown Momentum indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the MFI period.
	 */
	private IndicatorGenerator instantiateMoneyFlowIndexIndicator(Indicator indicatorSpec) {
		MoneyFlowIndexGenerator ig = new MoneyFlowIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setExtMFIPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Money Flow Index indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Recognizes the smoothing method and applied price as MqlConstants conversions, and period
	 * and shift as integers.
	 */
	private IndicatorGenerator instantiateMovingAverageIndicator(Indicator indicatorSpec) {
		MovingAveragesGenerator ig = new MovingAveragesGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "MA method":
				ig.setMA_Method(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Apply to":
				ig.setMA_AppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			case "Period":
				ig.setMA_Period(Integer.parseInt(parameter.getValue()));
				break;
			case "Shift":
				ig.setMA_Shift(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Moving Average indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Uses the same three names as the MACD helper; "Apply to" is logged as unknown.
	 */
	private IndicatorGenerator instantiateMovingAverageOfOscillatorIndicator(Indicator indicatorSpec) {
		MovingAverageOfOscillatorGenerator ig = new MovingAverageOfOscillatorGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Fast EMA":
				ig.setFastEMA(Integer.parseInt(parameter.getValue()));
				break;
			case "Slow EMA":
				ig.setSlowEMA(Integer.parseInt(parameter.getValue()));
				break;
			case "MACD SMA":
				ig.setSignalSMA(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown Moving Average Of Oscillator indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * The only recognized name is "Apply to", converted through MqlConstants.
	 */
	private IndicatorGenerator instantiateOnBalanceVolumeIndicator(Indicator indicatorSpec) {
		OnBalanceVolumeGenerator ig = new OnBalanceVolumeGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Apply to":
				ig.setExtOBVAppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown On Balance Volume indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Both values are parsed as doubles, so a step of "0.02" is kept as 0.02 rather than rejected.
	 */
	private IndicatorGenerator instantiateParabolicSarIndicator(Indicator indicatorSpec) {
		ParabolicSARGenerator ig = new ParabolicSARGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Step":
				ig.setStep(Double.parseDouble(parameter.getValue()));
				break;
			case "Maximum":
				ig.setMaximum(Double.parseDouble(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Parabolic SAR indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Only "Period" reaches the generator; "Apply to" is logged as unknown.
	 */
	private IndicatorGenerator instantiateRelativeStrengthIndexIndicator(Indicator indicatorSpec) {
		RelativeStrengthIndexGenerator ig = new RelativeStrengthIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setRSIPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
			default:
				logger.warn("Unknown Relative Strength Index indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the RVI period.
	 */
	private IndicatorGenerator instantiateRelativeVigorIndexIndicator(Indicator indicatorSpec) {
		RelativeVigorIndexGenerator ig = new RelativeVigorIndexGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setExtRVIPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Relative Vigor Index indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Recognizes the smoothing method, period, shift and applied price, the two text settings
	 * going through MqlConstants.
	 */
	private IndicatorGenerator instantiateStandardDeviationIndicator(Indicator indicatorSpec) {
		StandardDeviationGenerator ig = new StandardDeviationGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "MA method":
				ig.setExtStdDevMAMethod(MqlConstants.getSmoothingMethodFromMagickValue(parameter.getValue()));
				break;
			case "Period":
				ig.setExtStdDevPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Shift":
				ig.setExtStdDevShift(Integer.parseInt(parameter.getValue()));
				break;
			case "Apply to":
				ig.setExtStdDevAppliedPrice(MqlConstants.getPriceTypeAsInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Standard Deviation indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Recognizes the %K period, %D period and slowing as integers; "MA method" and "Apply to"
	 * share the default branch and are logged as unknown.
	 */
	private IndicatorGenerator instantiateStochasticOscillatorIndicator(Indicator indicatorSpec) {
		StochasticOscillatorGenerator ig = new StochasticOscillatorGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "%K Period":
				ig.setKPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "%D Period":
				ig.setDPeriod(Integer.parseInt(parameter.getValue()));
				break;
			case "Slowing":
				ig.setSlowing(Integer.parseInt(parameter.getValue()));
				break;
			case "MA method":
			case "Apply to":
			default:
				logger.warn("Unknown Stochastic Oscillator indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Same pattern with one recognized name, whose integer value becomes the WPR period.
	 */
	private IndicatorGenerator instantiateWilliamsPercentRange(Indicator indicatorSpec) {
		WilliamsPercentRangeGenerator ig = new WilliamsPercentRangeGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Period":
				ig.setExtWPRPeriod(Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown William's Percent Range indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * The generator takes inputs by position, so "Length" always lands in slot 0 whatever its
	 * place in the parameter list.
	 */
	private IndicatorGenerator instantiateFisherCGIndicator(Indicator indicatorSpec) {
		FisherCGGenerator ig = new FisherCGGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Length":
				ig.setInputParameter(0, Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown FisherCG indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * "Alpha" is parsed as a double and stored in input slot 0.
	 */
	private IndicatorGenerator instantiateInstantaneousTrendlineIndicator(Indicator indicatorSpec) {
		InstantaneousTrendlineGenerator ig = new InstantaneousTrendlineGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Alpha":
				ig.setInputParameter(0, Double.parseDouble(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Instantaneous Trendline indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Four names map to fixed slots 0 to 3; the slot comes from the name, not from the parameter's
	 * position in the list, so reordering the list changes nothing.
	 */
	private IndicatorGenerator instantiateSuperSR7Indicator(Indicator indicatorSpec) {
		SuperSR7Generator ig = new SuperSR7Generator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Contract Step":
				ig.setInputParameter(0, Integer.parseInt(parameter.getValue()));
				break;
			case "Precision":
				ig.setInputParameter(1, Integer.parseInt(parameter.getValue()));
				break;
			case "Shift Bars":
				ig.setInputParameter(2, Integer.parseInt(parameter.getValue()));
				break;
			case "Bars Count":
				ig.setInputParameter(3, Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown SuperSR7 indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Uses the first three slots of the non-fast variant; a "Bars Count" parameter has no case
	 * here and is logged as unknown.
	 */
	private IndicatorGenerator instantiateSuperSR7FastIndicator(Indicator indicatorSpec) {
		SuperSR7FastGenerator ig = new SuperSR7FastGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Contract Step":
				ig.setInputParameter(0, Integer.parseInt(parameter.getValue()));
				break;
			case "Precision":
				ig.setInputParameter(1, Integer.parseInt(parameter.getValue()));
				break;
			case "Shift Bars":
				ig.setInputParameter(2, Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown SuperSR7Fast indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * "Cutoff Period" is parsed as an integer and stored in input slot 0.
	 */
	private IndicatorGenerator instantiateTwoPoleButterworthIndicator(Indicator indicatorSpec) {
		TwoPoleButterworthFilterGenerator ig = new TwoPoleButterworthFilterGenerator();
		for (IndicatorParameter parameter : indicatorSpec.getParameters()) {
			switch (parameter.getType().getName()) {
			case "Cutoff Period":
				ig.setInputParameter(0, Integer.parseInt(parameter.getValue()));
				break;
			default:
				logger.warn("Unknown Two-Pole Butterworth indicator parameter: " + parameter.getType().getName() + " with value [" + parameter.getValue() + "]");
			}
		}
		return ig;
	}

	/**
	 * Fills a generated value object from the generator at the given shift and returns a model
	 * Indicator. For most types the generated fields are copied into the model class of the same
	 * simple name, told apart by full package name; the five custom types are returned as filled.
	 * Any IllegalArgumentException is swallowed: a missing case returns null, and for the custom
	 * types, which are assigned before their update call, an exception from that call still
	 * returns the object.
	 */
	@Trace(dispatcher = true)
	private Indicator getIndicatorValue(Indicator indicatorSpec, IndicatorGenerator generator, int shift) {

		Object o = null;

		try {

			// The cast in each case relies on the generator having been built for the same type,
			// which holds for entries made by addIndicator.
			switch (indicatorSpec.getType()) {

			// Each case creates an empty generated object, lets the generator write the values for
			// the requested shift into it, and then copies the wanted getters into a new model
			// object.
			case AcceleratorOscillator:
				AcceleratorOscillator newAc = new AcceleratorOscillator();
				((AcceleratorOscillatorGenerator) generator).updateIndicatorValues(newAc, shift);
				// Only the generated object's first value is carried over into the model's single
				// value field.
				com.quarivio.models.indicator.AcceleratorOscillator oldAc = new com.quarivio.models.indicator.AcceleratorOscillator();
				oldAc.setValue(newAc.getValue0());
				o = oldAc;
				break;
			case AccumulationDistribution:
				AccumulationDistribution newAd = new AccumulationDistribution();
				((AccumulationDistributionGenerator) generator).updateIndicatorValues(newAd, shift);
				com.quarivio.models.indicator.AccumulationDistribution oldAd = new com.quarivio.models.indicator.AccumulationDistribution();
				oldAd.setValue(newAd.getValue());
				o = oldAd;
				break;
			case AverageDirectionalMovementIndex:
				AverageDirectionalMovementIndex newAdx = new AverageDirectionalMovementIndex();
				((AverageDirectionalMovementIndexGenerator) generator).updateIndicatorValues(newAdx, shift);
				// All three lines are kept: the ADX itself and both directional indicators.
				com.quarivio.models.indicator.AverageDirectionalMovementIndex oldAdx = new com.quarivio.models.indicator.AverageDirectionalMovementIndex();
				oldAdx.setADX(newAdx.getAdx());
				oldAdx.setMinusDI(newAdx.getMinusDi());
				oldAdx.setPlusDI(newAdx.getPlusDi());
				o = oldAdx;
				break;
			case AverageTrueRange:
				AverageTrueRange newAtr = new AverageTrueRange();
				((AverageTrueRangeGenerator) generator).updateIndicatorValues(newAtr, shift);
				com.quarivio.models.indicator.AverageTrueRange oldAtr = new com.quarivio.models.indicator.AverageTrueRange();
				oldAtr.setValue(newAtr.getAtr());
				o = oldAtr;
				break;
			case Alligator:
				Alligator newAlligator = new Alligator();
				((AlligatorGenerator) generator).updateIndicatorValues(newAlligator, shift);
				// The generated object names its lines by colour: blue is copied to the jaw, lime
				// to the lips and red to the teeth.
				com.quarivio.models.indicator.Alligator oldAlligator = new com.quarivio.models.indicator.Alligator();
				oldAlligator.setGatorJaw(newAlligator.getBlue());
				oldAlligator.setGatorLips(newAlligator.getLime());
				oldAlligator.setGatorTeeth(newAlligator.getRed());
				o = oldAlligator;
				break;
			case AwesomeOscillator:
				AwesomeOscillator newAo = new AwesomeOscillator();
				((AwesomeOscillatorGenerator) generator).updateIndicatorValues(newAo, shift);
				com.quarivio.models.indicator.AwesomeOscillator oldAo = new com.quarivio.models.indicator.AwesomeOscillator();
				oldAo.setValue(newAo.getValue0());
				o = oldAo;
				break;
			case BearsPower:
				BearsPower newBear = new BearsPower();
				((BearsPowerGenerator) generator).updateIndicatorValues(newBear, shift);
				com.quarivio.models.indicator.BearsPower oldBear = new com.quarivio.models.indicator.BearsPower();
				oldBear.setValue(newBear.getBears());
				o = oldBear;
				break;
			case BollingerBands:
				BollingerBands newBb = new BollingerBands();
				((BollingerBandsGenerator) generator).updateIndicatorValues(newBb, shift);
				// The generated middle line is called moving and becomes the model's middle band.
				com.quarivio.models.indicator.BollingerBands oldBb = new com.quarivio.models.indicator.BollingerBands();
				oldBb.setLower(newBb.getLower());
				oldBb.setMiddle(newBb.getMoving());
				oldBb.setUpper(newBb.getUpper());
				o = oldBb;
				break;
			case BullsPower:
				BullsPower newBull = new BullsPower();
				((BullsPowerGenerator) generator).updateIndicatorValues(newBull, shift);
				com.quarivio.models.indicator.BullsPower oldBull = new com.quarivio.models.indicator.BullsPower();
				oldBull.setValue(newBull.getBulls());
				o = oldBull;
				break;
			case CommodityChannelIndex:
				CommodityChannelIndex newCci = new CommodityChannelIndex();
				((CommodityChannelIndexGenerator) generator).updateIndicatorValues(newCci, shift);
				com.quarivio.models.indicator.CommodityChannelIndex oldCci = new com.quarivio.models.indicator.CommodityChannelIndex();
				oldCci.setValue(newCci.getCci());
				o = oldCci;
				break;
			case DeMarker:
				DeMarker newDm = new DeMarker();
				((DeMarkerGenerator) generator).updateIndicatorValues(newDm, shift);
				com.quarivio.models.indicator.DeMarker oldDm = new com.quarivio.models.indicator.DeMarker();
				oldDm.setValue(newDm.getDeMarker());
				o = oldDm;
				break;
			case Envelopes:
				Envelopes newEnv = new Envelopes();
				((EnvelopesGenerator) generator).updateIndicatorValues(newEnv, shift);
				// The first generated buffer becomes the upper envelope and the second the lower
				// one.
				com.quarivio.models.indicator.Envelopes oldEnv = new com.quarivio.models.indicator.Envelopes();
				oldEnv.setUpper(newEnv.getMap1());
				oldEnv.setLower(newEnv.getMap2());
				o = oldEnv;
				break;
			case ForceIndex:
				ForceIndex newForce = new ForceIndex();
				((ForceIndexGenerator) generator).updateIndicatorValues(newForce, shift);
				com.quarivio.models.indicator.ForceIndex oldForce = new com.quarivio.models.indicator.ForceIndex();
				oldForce.setValue(newForce.getValue());
				o = oldForce;
				break;
			case GatorOscillator:
				GatorOscillator newGO = new GatorOscillator();
				((GatorOscillatorGenerator) generator).updateIndicatorValues(newGO, shift);
				// Down becomes the lower gator value and up the upper one.
				com.quarivio.models.indicator.GatorOscillator oldGO = new com.quarivio.models.indicator.GatorOscillator();
				oldGO.setLowerGator(newGO.getDown());
				oldGO.setUpperGator(newGO.getUp());
				o = oldGO;
				break;
			case Ichimoku:
				Ichimoku newIchi = new Ichimoku();
				((IchimokuGenerator) generator).updateIndicatorValues(newIchi, shift);
				// All five lines are copied; the generated chikou value goes to the model's
				// chinkou span field.
				com.quarivio.models.indicator.Ichimoku oldIchi = new com.quarivio.models.indicator.Ichimoku();
				oldIchi.setChinkouSpan(newIchi.getChikou_());
				oldIchi.setKijunSen(newIchi.getKijun_());
				oldIchi.setSenkouSpanA(newIchi.getSpanA_());
				oldIchi.setSenkouSpanB(newIchi.getSpanB_());
				oldIchi.setTenkanSen(newIchi.getTenkan_());
				o = oldIchi;
				break;
			case MACD:
				MovingAverageConvergenceDivergence newMacd = new MovingAverageConvergenceDivergence();
				((MovingAverageConvergenceDivergenceGenerator) generator).updateIndicatorValues(newMacd, shift);
				// This model class is imported directly, so it appears without a package prefix
				// here.
				MACD oldMacd = new MACD();
				oldMacd.setMain(newMacd.getMacd());
				oldMacd.setSignal(newMacd.getSignal());
				o = oldMacd;
				break;
			case MarketFacilitationIndex:
				MarketFacilitationIndex newBwMfi = new MarketFacilitationIndex();
				((MarketFacilitationIndexGenerator) generator).updateIndicatorValues(newBwMfi, shift);
				com.quarivio.models.indicator.MarketFacilitationIndex oldBwMfi = new com.quarivio.models.indicator.MarketFacilitationIndex();
				oldBwMfi.setValue(newBwMfi.getMfi());
				o = oldBwMfi;
				break;
			case Momentum:
				Momentum newMomentum = new Momentum();
				((MomentumGenerator) generator).updateIndicatorValues(newMomentum, shift);
				com.quarivio.models.indicator.Momentum oldMomentum = new com.quarivio.models.indicator.Momentum();
				oldMomentum.setValue(newMomentum.getValue());
				o = oldMomentum;
				break;
			case MoneyFlowIndex:
				MoneyFlowIndex newMfi = new MoneyFlowIndex();
				((MoneyFlowIndexGenerator) generator).updateIndicatorValues(newMfi, shift);
				com.quarivio.models.indicator.MoneyFlowIndex oldMfi = new com.quarivio.models.indicator.MoneyFlowIndex();
				oldMfi.setValue(newMfi.getValue());
				o = oldMfi;
				break;
			case MovingAverage:
				MovingAverages newAverage = new MovingAverages();
				((MovingAveragesGenerator) generator).updateIndicatorValues(newAverage, shift);
				// Also imported directly; the generated type is plural, the model type singular.
				MovingAverage oldAverage = new MovingAverage();
				oldAverage.setValue(newAverage.getValue());
				o = oldAverage;
				break;
			case MovingAverageOfOscillator:
				MovingAverageOfOscillator newMaos = new MovingAverageOfOscillator();
				((MovingAverageOfOscillatorGenerator) generator).updateIndicatorValues(newMaos, shift);
				com.quarivio.models.indicator.MovingAverageOfOscillator oldMaos = new com.quarivio.models.indicator.MovingAverageOfOscillator();
				oldMaos.setValue(newMaos.getOsma());
				o = oldMaos;
				break;
			case OnBalanceVolume:
				OnBalanceVolume newObv = new OnBalanceVolume();
				((OnBalanceVolumeGenerator) generator).updateIndicatorValues(newObv, shift);
				com.quarivio.models.indicator.OnBalanceVolume oldObv = new com.quarivio.models.indicator.OnBalanceVolume();
				oldObv.setValue(newObv.getValue());
				o = oldObv;
				break;
			case ParabolicSAR:
				ParabolicSAR newSar = new ParabolicSAR();
				((ParabolicSARGenerator) generator).updateIndicatorValues(newSar, shift);
				com.quarivio.models.indicator.ParabolicSAR oldSar = new com.quarivio.models.indicator.ParabolicSAR();
				oldSar.setValue(newSar.getValue());
				o = oldSar;
				break;
			case RelativeStrengthIndex:
				RelativeStrengthIndex newRsi = new RelativeStrengthIndex();
				((RelativeStrengthIndexGenerator) generator).updateIndicatorValues(newRsi, shift);
				com.quarivio.models.indicator.RelativeStrengthIndex oldRsi = new com.quarivio.models.indicator.RelativeStrengthIndex();
				oldRsi.setValue(newRsi.getRsi());
				o = oldRsi;
				break;
			case RelativeVigorIndex:
				RelativeVigorIndex newRvi = new RelativeVigorIndex();
				((RelativeVigorIndexGenerator) generator).updateIndicatorValues(newRvi, shift);
				// Both the main RVI line and its signal line are carried over.
				com.quarivio.models.indicator.RelativeVigorIndex oldRvi = new com.quarivio.models.indicator.RelativeVigorIndex();
				oldRvi.setMain(newRvi.getRvi());
				oldRvi.setSignal(newRvi.getRVISignal());
				o = oldRvi;
				break;
			case StandardDeviation:
				StandardDeviation newStdDev = new StandardDeviation();
				((StandardDeviationGenerator) generator).updateIndicatorValues(newStdDev, shift);
				com.quarivio.models.indicator.StandardDeviation oldStdDev = new com.quarivio.models.indicator.StandardDeviation();
				oldStdDev.setValue(newStdDev.getValue());
				o = oldStdDev;
				break;
			case StochasticOscillator:
				StochasticOscillator newSo = new StochasticOscillator();
				((StochasticOscillatorGenerator) generator).updateIndicatorValues(newSo, shift);
				com.quarivio.models.indicator.StochasticOscillator oldSo = new com.quarivio.models.indicator.StochasticOscillator();
				oldSo.setMain(newSo.getMain());
				oldSo.setSignal(newSo.getSignal());
				o = oldSo;
				break;
			case WilliamsPercentRange:
				WilliamsPercentRange newWpr = new WilliamsPercentRange();
				((WilliamsPercentRangeGenerator) generator).updateIndicatorValues(newWpr, shift);
				com.quarivio.models.indicator.WilliamsPercentRange oldWpr = new com.quarivio.models.indicator.WilliamsPercentRange();
				oldWpr.setValue(newWpr.getValue());
				o = oldWpr;
				break;
			// No conversion step: the generated object is returned as the result, so the final
			// cast requires it to be an Indicator.
			case FisherCG:
				o = new FisherCG();
				((FisherCGGenerator) generator).updateIndicatorValues((FisherCG) o, shift);
				break;
			case InstantaneousTrendline:
				o = new InstantaneousTrendline();
				((InstantaneousTrendlineGenerator) generator).updateIndicatorValues((InstantaneousTrendline) o, shift);
				break;
			case SuperSR7:
				o = new SuperSR7();
				((SuperSR7Generator) generator).updateIndicatorValues((SuperSR7) o, shift);
				break;
			case SuperSR7Fast:
				o = new SuperSR7Fast();
				((SuperSR7FastGenerator) generator).updateIndicatorValues((SuperSR7Fast) o, shift);
				break;
			case TwoPoleButterworthFilter:
				o = new TwoPoleButterworthFilter();
				((TwoPoleButterworthFilterGenerator) generator).updateIndicatorValues((TwoPoleButterworthFilter) o, shift);
				break;
			// This exception is caught a few lines below, so callers receive null instead of an
			// exception.
			default:
				String msg = "Unknown indicator " + indicatorSpec + ", cannot calculate";
				logger.warn(msg);
				throw new IllegalArgumentException(msg);
			}

		} catch (IllegalArgumentException e) {
		}

		// The cast is outside the try, so a ClassCastException from it, or from any cast above,
		// reaches the caller.
		return (Indicator) o;
	}

	/**
	 * Copies exactly five identity fields from the spec onto a computed value, overwriting
	 * whatever the value held; the bar time is not among them and is set by the caller afterwards.
	 */
	@Trace(dispatcher = true)
	private void copyIndicatorSpec(Indicator indicatorSpec, Indicator indicatorValue) {
		indicatorValue.setIndicatorId(indicatorSpec.getIndicatorId());
		indicatorValue.setName(indicatorSpec.getName());
		indicatorValue.setSymbol(indicatorSpec.getSymbol());
		indicatorValue.setTimeFrame(indicatorSpec.getTimeFrame());
		indicatorValue.setType(indicatorSpec.getType());
	}

}
