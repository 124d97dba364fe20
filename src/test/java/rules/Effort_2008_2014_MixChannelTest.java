/*
 * Exercises Effort_2008_2014_MixChannel against the stubbed host. setUp writes history CSVs under
 * the working directory and registers two strategies. Each test then calls init, condition or a
 * host-like step and reads back a month's minimum inactivity days, the vessel count and the metier
 * proportions. Files are rewritten before every test, so a test may delete one to show that init
 * already loaded it.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.ifremer.isisfish.entities.EffortDescription;
import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.entities.Strategy;
import fr.ifremer.isisfish.entities.StrategyMonthInfo;
import fr.ifremer.isisfish.simulator.SimulationContext;
import fr.ifremer.isisfish.types.TimeStep;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the rule as the host does, from target/. Every CSV cell (row r, column c) holds
 * base + 100 r + c, so a value tells which file, row and date or year it came from.
 */
public class Effort_2008_2014_MixChannelTest {

	private static final String HISTORIC = "InputMixChannel/HistoricStrategies_2008-2014/";

	private Effort_2008_2014_MixChannel rule;
	private SimulationContext context;
	private Map<String, String> tags;
	private Strategy north;
	private Strategy norm;

	@Before
	public void setUp() throws IOException {
		// The 84 columns are seven years of months and the two rows are the two strategies; the
		// vessel file keeps one column per year.
		write(HISTORIC + "HistStr4-Norm-[12-18[ m.csv", 2, 84, 1000);
		write(HISTORIC + "HistStr13-Nord-Inf 10 m.csv", 2, 84, 2000);
		write(HISTORIC + "InactivityHistoric2008-2014_strategy2_240514.csv", 2, 84, 0.7);
		write(HISTORIC + "HistNbVess_2008-2014_020516.csv", 2, 7, 0);
		rule = new Effort_2008_2014_MixChannel();
		context = new SimulationContext();
		tags = context.getSimulationStorage().getParameter().getTagValue();
		// Listed against the rule's name order: the inactivity and vessel rows follow that order.
		north = context.getDB().addStrategy("13_North_Inf10", List.of("GNS_30F1", "GNS_VIId_Nd"));
		norm = context.getDB().addStrategy("4_Norm_12-18", List.of("DRB_27E9", "DRB_28E8"));
	}

	@Test
	public void replaysEachStrategyFromTheHistoryLoadedAtInit() throws Exception {
		rule.init(context);
		// Deleted only after init, so the step must use what init loaded.
		Files.delete(Path.of(HISTORIC + "HistStr4-Norm-[12-18[ m.csv"));
		step(13);
		// Year 1, month 1: date column 13 and year column 1; 13.7 inactivity days become 13.
		assertMonth(norm, 13, 13, 1, 1013, 1113);
		// North takes row 1 of each file: 113.7 days become 113 and year column 1 gives 101
		// vessels.
		assertMonth(north, 13, 113, 101, 2013, 2113);
	}

	@Test
	public void updatesOncePerStep() throws Exception {
		rule.init(context);
		Metier metier = context.getDB().getMetiers().get(0);
		rule.preAction(context, new TimeStep(0), metier);
		// This preAction comes before step 0's postAction and is expected to leave step 1's month
		// at its zero defaults.
		rule.preAction(context, new TimeStep(1), metier);
		assertMonth(norm, 1, 0, 0, 0, 0);
		rule.postAction(context, new TimeStep(0), metier);
		// Once step 0 has ended, step 1 reads date column 1: 1.7 days become 1 and year column 0
		// holds 0 vessels.
		rule.preAction(context, new TimeStep(1), metier);
		assertMonth(norm, 1, 1, 0, 1001, 1101);
	}

	@Test
	public void readsTheInactivityFileNamedByTheTag() throws Exception {
		// Looked up in EffortMatrices, not the historic folder: row 0, column 2 holds 52.7, read
		// as 52, and North's row gives 152.
		write("InputMixChannel/EffortMatrices/Scenario.csv", 2, 84, 50.7);
		tags.put("FileInactivityName", "Scenario.csv");
		rule.init(context);
		step(2);
		assertEquals(52, norm.getStrategyMonthInfo(new TimeStep(2).getMonth()).getMinInactivityDays());
		assertEquals(152, north.getStrategyMonthInfo(new TimeStep(2).getMonth()).getMinInactivityDays());
	}

	@Test
	public void shiftsTheReplayedYearsByTheStartDateOrTheYearTag() throws Exception {
		rule.param_startDate = 1;
		rule.init(context);
		step(1);
		assertMonth(norm, 1, 13, 1, 1013, 1113);
		tags.put("year", "2");
		step(2);
		// The year tag, set after init, replaces the start date rather than adding to it: step 2
		// reads date column 26 and year column 2.
		assertMonth(north, 2, 126, 102, 2026, 2126);
	}

	@Test
	public void staysActiveOnlyWhileHistoryRemains() throws Exception {
		rule.param_startDate = 2;
		Metier metier = context.getDB().getMetiers().get(0);
		// Skipping two of seven years leaves 84 - 24 = 60 months, so steps 0 to 59 are active,
		// even without init.
		assertTrue(rule.condition(context, new TimeStep(59), metier));
		assertFalse(rule.condition(context, new TimeStep(60), metier));
		tags.put("year", "3");
		// A year tag of 3 leaves 84 - 36 = 48 months, so step 48 is past the end.
		assertFalse(rule.condition(context, new TimeStep(48), metier));
	}

	@Test
	public void initFailsWithoutTheHistoryOfEveryStrategy() throws Exception {
		Files.delete(Path.of(HISTORIC + "HistStr13-Nord-Inf 10 m.csv"));
		assertThrows(FileNotFoundException.class, () -> rule.init(context));
		context.getDB().addStrategy("5_Unknown", List.of());
		// A strategy name the rule does not list is expected to surface as a NullPointerException,
		// even with the North file still missing.
		assertThrows(NullPointerException.class, () -> rule.init(context));
	}

	/** One host step: preAction, then postAction, for every metier. */
	private void step(int step) throws Exception {
		// condition is not asked, and every preAction of the step runs before any postAction.
		for (Metier metier : context.getDB().getMetiers()) {
			rule.preAction(context, new TimeStep(step), metier);
		}
		for (Metier metier : context.getDB().getMetiers()) {
			rule.postAction(context, new TimeStep(step), metier);
		}
	}

	/**
	 * proportions follow the order of the strategy's possible metiers; the vessel count is one
	 * value per strategy, not per month.
	 */
	private static void assertMonth(Strategy strategy, int step, int inactivity, int vessels, double... proportions) {
		StrategyMonthInfo info = strategy.getStrategyMonthInfo(new TimeStep(step).getMonth());
		assertEquals(inactivity, info.getMinInactivityDays());
		assertEquals(vessels, strategy.getSetOfVessels().getNumberOfVessels());
		int i = 0;
		for (EffortDescription effort : strategy.getSetOfVessels().getPossibleMetiers()) {
			assertEquals(proportions[i++], info.getProportionMetier(effort.getPossibleMetiers()), 1e-9);
		}
	}

	private static void write(String path, int rows, int columns, double base) throws IOException {
		StringBuilder csv = new StringBuilder();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				csv.append(base + 100 * r + c).append(c < columns - 1 ? ";" : "\n");
			}
		}
		Files.createDirectories(Path.of(path).getParent());
		Files.writeString(Path.of(path), csv);
	}
}
