/*
 * Replays observed fishing effort for 2008 to 2014 as a simulation rule: init loads every input
 * table once, and preAction writes one month of them into each strategy. init reads one
 * metier-by-month proportion matrix per strategy, plus one strategy-by-month inactivity matrix and
 * one strategy-by-year vessel-count matrix, all from CSV files. condition limits the rule to the
 * years that still have data, given a start-year offset. preAction copies the current month's
 * values into the strategies, and a shared flag makes that copy happen once until postAction
 * resets it. init must run before the other methods, because they read the matrices it fills.
 */
package rules;

import fr.ifremer.isisfish.entities.EffortDescription;
import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.entities.Strategy;
import fr.ifremer.isisfish.entities.StrategyMonthInfo;
import fr.ifremer.isisfish.rule.AbstractRule;
import fr.ifremer.isisfish.simulator.SimulationContext;
import fr.ifremer.isisfish.types.Month;
import fr.ifremer.isisfish.types.TimeStep;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.nuiton.math.matrix.MatrixFactory;
import org.nuiton.math.matrix.MatrixND;

import scripts.SiMatrix;

/**
 * Effort, inactivity and vessel counts for each strategy are taken month by month from historic
 * CSV tables, starting param_startDate years (or the "year" tag) into the data.
 */
public class Effort_2008_2014_MixChannel extends AbstractRule {

	private static Log log = LogFactory.getLog(Effort_2008_2014_MixChannel.class);

	/**
	 * Files for the inactivity table, the last built per-strategy effort file and the vessel-count
	 * table; init assigns Inactivity and nbVess, and its loop uses a local Effort instead of this
	 * field.
	 */
	protected File Inactivity;
	protected File Effort;
	protected File nbVess;

	/**
	 * Relative directory prefix for the per-strategy, default inactivity and vessel-count files; a
	 * tagged inactivity file is read from a different directory.
	 */
	public String param_cheminFichierHistoric = "InputMixChannel/HistoricStrategies_2008-2014/"; 
	/**
	 * Year offset into the 7-year historic data; the "year" tag, when present, replaces it in both
	 * condition and preAction.
	 */
	public int param_startDate = 0;

	protected List<Metier> metiers;

	protected List<Strategy> allStrategies;
	protected MatrixND  matInactivity;
	protected MatrixND  matEffort;
	protected MatrixND  matNbVess;
	/**
	 * Per-strategy matrices with "Metiers" (that strategy's metier names) by "Date" (steps 0 to
	 * 83), holding the proportion read from that strategy's file.
	 */
	protected Map<Strategy, MatrixND> strMat;
	
	public String[] necessaryResult = {};

	/**
	 * Returns an empty array, so the rule asks for no simulation results.
	 */
	public String[]  getNecessaryResult() { return necessaryResult; }

	public String getDescription() throws Exception {
		String description = "Chaque annee et mois les efforts % et inactivity observ";
		return description;
	}

	public void init(SimulationContext context) throws Exception {
		// Metiers and strategies are listed as they are at step 0.
		SiMatrix siMatrix = SiMatrix.getSiMatrix(context);
		TimeStep date = new TimeStep(0);
		
		List<TimeStep> dates = new ArrayList<TimeStep>();
		// 84 steps cover 7 years of 12 months, the 2008 to 2014 span that every monthly matrix is
		// sized for.
		for (int i=0; i<84; i++) {
			dates.add(new TimeStep(i));
		}
		
		// Year indices 0 to 6 label the vessel-count matrix, one per historic year.
		Integer yearTab[] = {0,1,2,3,4,5,6};
		metiers = siMatrix.getMetiers(date);
		allStrategies = siMatrix.getStrategies(date);
		
		List<Month> monthOrder = Arrays.asList(Month.MONTH);
		List<Integer> year = Arrays.asList(yearTab);
		

		String[] strategyNames = {"4_Norm_12-18","4_North_12-18","4_Norm_Inf10","4_Norm_10-12","4_Norm_18-24","4_North_10-12","1_Norm_Inf12","13_Norm_Inf10","13_North_Inf10","13_North_10-12","13_Norm_10-12","13_North_12-18","1_Norm_18-40","2_North_18-24","1_North_18-40","2_North_24-40","2_Norm_18-40"};
		String[] strategyFileNames = {"HistStr1-Nord-[18-40[ m.csv","HistStr1-Norm-[18-40[ m.csv","HistStr1-Norm-Inf 12 m.csv", "HistStr13-Nord-[10-12[ m.csv","HistStr13-Nord-[12-18[ m.csv" ,"HistStr13-Nord-Inf 10 m.csv","HistStr13-Norm-[10-12[ m.csv","HistStr13-Norm-Inf 10 m.csv","HistStr2-Nord-[18-24[ m.csv","HistStr2-Nord-[24-40[ m.csv","HistStr2-Norm-[18-40[ m.csv","HistStr4-Nord-[10-12[ m.csv","HistStr4-Nord-[12-18[ m.csv","HistStr4-Norm-[10-12[ m.csv","HistStr4-Norm-[12-18[ m.csv","HistStr4-Norm-[18-24[ m.csv","HistStr4-Norm-Inf 10 m.csv"};
				
		String InactivityFileName="";
		// The "FileInactivityName" tag swaps in an inactivity file from
		// InputMixChannel/EffortMatrices/, and the default file under the historic directory is
		// used only when the tag is absent.
		if (context.getSimulationStorage().getParameter().getTagValue().get("FileInactivityName")==null)			
		{
			InactivityFileName = param_cheminFichierHistoric + "InactivityHistoric2008-2014_strategy2_240514.csv";
		}
		else {
			String fin = (String) context.getSimulationStorage().getParameter().getTagValue().get("FileInactivityName");	
			log.info("Dans rule : " + fin);
			InactivityFileName =  "InputMixChannel/EffortMatrices/" + fin;	
		}		
		String nbVessFileName = param_cheminFichierHistoric + "HistNbVess_2008-2014_020516.csv";
				
		String[] metNamesStr1 = {"DRB_27E9","DRB_28E8","DRB_28E9","DRB_28F0","DRB_29F0","DRB_29F1","DRB_VIId_Nm","OTB_27E9", "OTB_28E8", "OTB_28E9", "OTB_28F0", "OTB_29F0", "OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId","TBB_27E9","TBB_28E8","TBB_28E9","TBB_28F0","TBB_29F0","TBB_29F1","TBB_VIId_Nm"};
		String[] metNamesStr2 = {"DRB_28E9","DRB_29F0","DRB_29F1","DRB_30F0","DRB_30F1","DRB_VIId_Nd","OTB_29F0","OTB_29F1","OTB_30F1","OTB_VIId_Nd","OTH-OTH","OTH-VIId","TBB_29F0","TBB_29F1","TBB_30F0","TBB_30F1"};
		String[] metNamesStr3 = {"DRB_27E9","DRB_28E8","DRB_28E9","DRB_29F0","DRB_29F1","DRB_VIId_Nm","OTB_27E9", "OTB_28E8", "OTB_28E9", "OTB_28F0", "OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId","TBB_29F1","TBB_VIId_Nm"};
		String[] metNamesStr4 = {"DRB_27E9","DRB_28E8","DRB_28E9","DRB_28F0","DRB_29F0","DRB_29F1","DRB_VIId_Nm","OTB_27E9", "OTB_28E8", "OTB_28E9", "OTB_28F0", "OTB_29F0", "OTB_29F1", "OTB_VIId_Nm","OTH-OTH","OTH-VIId","TBB_27E9","TBB_28E8","TBB_28E9","TBB_28F0","TBB_29F0","TBB_29F1","TBB_VIId_Nm"};
		String[] metNamesStr5 = {"DRB_27E9","DRB_28E9","DRB_28F0","DRB_29F0","DRB_29F1","DRB_VIId_Nm", "OTB_28E8","OTB_28E9","OTB_28F0","OTB_29F0","OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId"};
		String[] metNamesStr6 = {"DRB_28E9","DRB_29F0","DRB_29F1","DRB_30F0","DRB_30F1","DRB_VIId_Nd","OTB_29F0","OTB_29F1","OTB_30F1","OTB_VIId_Nd","OTH-OTH","OTH-VIId","TBB_29F1","TBB_30F1"};
		String[] metNamesStr7 = {"OTB_27E9","OTB_28E8","OTB_28E9","OTB_28F0","OTB_29F0","OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId","TBB_27E9","TBB_28E8","TBB_28F0","TBB_29F1", "TBB_VIId_Nm"};
		String[] metNamesStr8 = {"GNS_27E9","GNS_28E8","GNS_28F0","GNS_29F1","GNS_VIId_Nm","GTR_27E9","GTR_28E8","GTR_28E9","GTR_28F0","GTR_29F0","GTR_29F1","GTR_VIId_Nm","OTH-OTH","OTH-VIId"};
		String[] metNamesStr9 = {"GNS_30F1","GNS_VIId_Nd","GTR_30F1","GTR_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr10 = {"GNS_30F1","GNS_VIId_Nd","GTR_30F1","GTR_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr11 = {"GNS_27E9","GNS_28E8","GNS_28E9","GNS_28F0","GNS_29F0","GNS_VIId_Nm","GTR_27E9","GTR_28E8","GTR_28E9","GTR_28F0","GTR_29F0","GTR_29F1","GTR_VIId_Nm","OTH-OTH","OTH-VIId"};
		String[] metNamesStr12 = {"GNS_30F1","GNS_VIId_Nd","GTR_30F1","GTR_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr13 = {"OTB_27E9","OTB_28E8","OTB_28E9","OTB_28F0","OTB_29F0","OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId"};
		String[] metNamesStr14 = {"OTB_29E9","OTB_29F0","OTB_29F1","OTB_30F0","OTB_30F1","OTB_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr15 = {"OTB_29E9","OTB_29F0","OTB_29F1","OTB_30F0","OTB_30F1","OTB_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr16 = {"OTB_29E9","OTB_29F0","OTB_29F1","OTB_30F0","OTB_30F1","OTB_VIId_Nd","OTH-OTH","OTH-VIId"};
		String[] metNamesStr17 = {"OTB_27E9","OTB_28E9","OTB_28F0","OTB_29E9","OTB_29F0","OTB_29F1","OTB_VIId_Nm","OTH-OTH","OTH-VIId"};
		
		// mesStrOrder keeps strategyNames order, not allStrategies order, and it becomes the
		// "Strategies" axis of the inactivity and vessel-count matrices. A name that matches no
		// strategy is skipped, and that shortens the axis.
		List<Strategy> mesStrOrder = new ArrayList<Strategy>();
		Map <String,Strategy> mesStrategies =  new HashMap<String,Strategy>();
		for (String curStrNam : strategyNames) {
			for (Strategy curStr : allStrategies) {
				if (curStr.getName().equals(curStrNam)) {
					mesStrategies.put(curStrNam, curStr);
					mesStrOrder.add(curStr);
				}
			}
		}

		//Correspondance strategies + fichier input + liste sous strategie	
		Map<Strategy, String> strFileName = new HashMap<Strategy, String>();
		Map<Strategy, Integer> metStrNum = new HashMap<Strategy, Integer>();
		List<String[]> listMetStr = new ArrayList<String[]>();
		
		// cpt is the index in listMetStr of the list that a matching name adds. A strategy without
		// one of the 17 names gets no number, and the later unboxing of it throws.
		int cpt  = -1;
		// Each named strategy is tied to its own metier list and file name. For example,
		// "4_Norm_12-18" gets metNamesStr1 and strategyFileNames[14], "HistStr4-Norm-[12-18[
		// m.csv"; the file indices do not follow the order of the branches.
		for (Strategy str : allStrategies) {
				cpt = listMetStr.size();
				mesStrategies.put(str.getName(), str);
				if (str.getName().equals("4_Norm_12-18")) 
	            { 
					listMetStr.add(metNamesStr1);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[14]);
            	}
				else if (str.getName().equals("4_North_12-18")) { 
					listMetStr.add(metNamesStr2);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[12]);
            	}
				else if (str.getName().equals("4_Norm_Inf10")) { 
					listMetStr.add(metNamesStr3);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[16]);
            	}
				else if (str.getName().equals("4_Norm_10-12")) { 
					listMetStr.add(metNamesStr4);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[13]);			            
            	}
				else if (str.getName().equals("4_Norm_18-24")) { 
					listMetStr.add(metNamesStr5);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[15]);								            
            	}
				else if (str.getName().equals("4_North_10-12")) { 
					listMetStr.add(metNamesStr6);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[11]);								            
            	}
				else if (str.getName().equals("1_Norm_Inf12")) { 
					listMetStr.add(metNamesStr7);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[2]);			            
            	}
				else if (str.getName().equals("13_Norm_Inf10")) { 
					listMetStr.add(metNamesStr8);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[7]);			            
            	}
				else if (str.getName().equals("13_North_Inf10")) { 
					listMetStr.add(metNamesStr9);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[5]);								            
            	}
				else if (str.getName().equals("13_North_10-12")) { 
					listMetStr.add(metNamesStr10);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[3]);								            
            	}
				else if (str.getName().equals("13_Norm_10-12")) { 
					listMetStr.add(metNamesStr11);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[6]);								            
            	}
				else if (str.getName().equals("13_North_12-18")) { 
					listMetStr.add(metNamesStr12);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[4]);								            
            	}
				else if (str.getName().equals("1_Norm_18-40")) { 
					listMetStr.add(metNamesStr13);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[1]);			            
            	}
				else if (str.getName().equals("2_North_18-24")) { 
					listMetStr.add(metNamesStr14);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[8]);								            
            	}
				else if (str.getName().equals("1_North_18-40")) { 
					listMetStr.add(metNamesStr15);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[0]);								            
            	}
				else if (str.getName().equals("2_North_24-40")) { 
					listMetStr.add(metNamesStr16);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[9]);								            
            	}
				else if (str.getName().equals("2_Norm_18-40")) { 
					listMetStr.add(metNamesStr17);
					metStrNum.put(str, cpt);
					strFileName.put(str, strategyFileNames[10]);								            
            	}
		}
		
		Map<Strategy, File> strFile = new HashMap<Strategy, File>();
		//Creation des noms de fichiers complets
		for (Strategy str : allStrategies) {
			String chemin = param_cheminFichierHistoric + strFileName.get(str);
			File Effort = new File(chemin);
			strFile.put(str, Effort);
		}
		
		Inactivity = new File(InactivityFileName);
		

		//Creation des matrices mensuels de chaque "strategy"
		strMat = new HashMap<Strategy, MatrixND>();
		// The metier axis of each matrix is copied from that strategy's name array, so a metier
		// missing from its array cannot be looked up later in preAction.
		for (Strategy str : allStrategies) {
			List<String> metNameList = new ArrayList<String>();
			int num = metStrNum.get(str);
			for (String n : listMetStr.get(num)) {
				metNameList.add(n);
			}
			// matEffort is overwritten on each pass, so after the loop it holds only the last
			// strategy's matrix, while strMat holds all of them.
			matEffort = MatrixFactory.getInstance().create("matEffort", new List[] { metNameList, dates },	new String[] { "Metiers", "Date" }); 
			strMat.put(str, matEffort);
		}
		
		// Rows of the inactivity matrix follow mesStrOrder, so the CSV rows must follow the
		// strategyNames order.
		matInactivity = MatrixFactory.getInstance().create("matInactivity", new List[] { mesStrOrder, dates },	new String[] { "Strategies", "Date" }); 
		for (Strategy str : allStrategies) {
			// Each file is read into its strategy's matrix; the int[2] gives the starting position
			// in both dimensions, and try-with-resources closes the reader even when the import
			// throws.
			try (FileReader in = new FileReader(strFile.get(str))) {
				strMat.get(str).importCSV(in, new int[2]);
			}
		}
		try (FileReader in = new FileReader(Inactivity)) {
			matInactivity.importCSV(in, new int[2]);
		}
		
		nbVess = new File(nbVessFileName);
		// The vessel-count matrix is strategies by year (0 to 6) and is read from one CSV with the
		// same starting position.
		matNbVess = MatrixFactory.getInstance().create("matNbVess", new List[] { mesStrOrder, year },	new String[] { "Strategies", "Year" }); 
		try (FileReader in = new FileReader(nbVess)) {
			matNbVess.importCSV(in, new int[2]);
		}


	}

	public boolean condition(SimulationContext context, TimeStep step,
			Metier metier) throws Exception {
		// Applies only while historic data remains: with param_startDate 2, or a "year" tag of "2"
		// as in preAction, it runs in years 0 to 4, which read data years 2 to 6.
		int startYear = this.param_startDate;
		if (context.getSimulationStorage().getParameter().getTagValue().get("year")!=null)
		{
			startYear = Integer.parseInt((String) context.getSimulationStorage().getParameter().getTagValue().get("year"));
		}
		// With no tag and param_startDate 0, this holds for years 0 to 6; once the offset is
		// added, the last year still applied is data year 6.
		if (step.getYear() < (7-startYear)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shared flag: true lets the next preAction write the strategy values, which then sets it to
	 * false until postAction sets it back.
	 */
	boolean first=true;

	/**
	 * Writes, for the current month, each strategy's minimum inactivity days, metier proportions
	 * and number of vessels, taken from the matrices at the offset step.
	 */
	public void preAction(SimulationContext context, TimeStep step, Metier metier) throws Exception {
		if (log.isDebugEnabled()) {
		log.debug("first = "+ first + "date:"+step);
		}
		double newProp =0;
		int newInactivity = 0;
		// Only the first preAction call after construction or after postAction does the update, so
		// further calls before postAction change nothing.
		if (first) {
			for (Strategy initStr : allStrategies) {
				// Values are written to the strategy loaded from the simulation database, found by
				// its topia id, rather than to the instance kept from init.
				Strategy str = (Strategy) context.getDB().findByTopiaId(initStr.getTopiaId());
				StrategyMonthInfo smi = str.getStrategyMonthInfo(step.getMonth());
				
				// The offset is counted in months: a start year of 2 gives 24.
				int start = param_startDate*12;
				if (context.getSimulationStorage().getParameter().getTagValue().get("year")!=null)
				{
					start = Integer.parseInt((String) context.getSimulationStorage().getParameter().getTagValue().get("year"))*12;
				}
				
				// Example: step 15 (year 1, month 3) with start 24 reads data step 39, that is
				// year 3 of the historic tables.
				TimeStep s = step.add(start);
				// Inactivity is cast to int, so any fractional part in the file is dropped.
				newInactivity = (int) (matInactivity.getValue(str, s));
				smi.setMinInactivityDays(newInactivity);

				// Only metiers the set of vessels can practise get a proportion, each read by
				// metier name from this strategy's matrix for the same offset step.
				Collection<EffortDescription> strMet = str.getSetOfVessels().getPossibleMetiers();

				for (EffortDescription ed : strMet) {
					Metier strMetier = ed.getPossibleMetiers();
					newProp = strMat.get(str).getValue(strMetier.getName(), s);
					smi.setProportionMetier(strMetier, newProp);
				}		
				// Vessel count comes from the year of the offset step, so it is the same for all
				// 12 months of a data year; the cast to int drops any fraction.
				int nbv = (int) (matNbVess.getValue(str, Integer.valueOf(s.getYear())));
				str.getSetOfVessels().setNumberOfVessels(nbv);
			}
			first = false;
		}
		if (log.isDebugEnabled()) {
			log.debug("fin Effort Anchois Action avant");
		}
	}

	public void postAction(SimulationContext context, TimeStep step, Metier metier) throws Exception {
		// Resetting the flag lets the next preAction write values for the following step.
		first = true;
	}

}
