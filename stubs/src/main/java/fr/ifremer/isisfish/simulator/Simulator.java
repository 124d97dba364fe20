// Stand-in for the host simulator's simulation loop, which no registry serves: the project's start.
package fr.ifremer.isisfish.simulator;

import fr.ifremer.isisfish.entities.EffortDescription;
import fr.ifremer.isisfish.entities.Metier;
import fr.ifremer.isisfish.entities.Strategy;
import fr.ifremer.isisfish.entities.StrategyMonthInfo;
import fr.ifremer.isisfish.rule.AbstractRule;
import fr.ifremer.isisfish.types.TimeStep;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a rule as the host does: {@code <rule class> <region file> <months> [name=value ...]}.
 * Each line of the region file, {@code strategyName;metier;metier;...}, makes a strategy. A
 * {@code param_} name sets the rule's public field of that name; any other name is a simulation tag.
 * After each step it prints, per strategy: step;strategy;min inactivity days;vessels;metier=proportion...
 */
public class Simulator {

	public static void main(String[] args) throws Exception {
		AbstractRule rule = (AbstractRule) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		SimulationContext context = new SimulationContext();
		for (String line : Files.readAllLines(Path.of(args[1]))) {
			List<String> fields = Arrays.asList(line.split(";"));
			context.getDB().addStrategy(fields.get(0), fields.subList(1, fields.size()));
		}
		for (String setting : Arrays.asList(args).subList(3, args.length)) {
			String[] nameValue = setting.split("=", 2);
			if (nameValue[0].startsWith("param_")) {
				Field field = rule.getClass().getField(nameValue[0]);
				field.set(rule, field.getType() == int.class ? Integer.valueOf(nameValue[1]) : nameValue[1]);
			} else {
				context.getSimulationStorage().getParameter().getTagValue().put(nameValue[0], nameValue[1]);
			}
		}
		System.out.println(rule.getDescription());
		rule.init(context);
		for (int i = 0; i < Integer.parseInt(args[2]); i++) {
			TimeStep step = new TimeStep(i);
			List<Metier> active = new ArrayList<Metier>();
			for (Metier metier : context.getDB().getMetiers()) {
				if (rule.condition(context, step, metier)) {
					active.add(metier);
				}
			}
			for (Metier metier : active) {
				rule.preAction(context, step, metier);
			}
			for (Metier metier : active) {
				rule.postAction(context, step, metier);
			}
			for (Strategy strategy : context.getDB().getStrategies()) {
				StrategyMonthInfo info = strategy.getStrategyMonthInfo(step.getMonth());
				StringBuilder out = new StringBuilder(step + ";" + strategy.getName() + ";" + info.getMinInactivityDays()
						+ ";" + strategy.getSetOfVessels().getNumberOfVessels());
				for (EffortDescription effort : strategy.getSetOfVessels().getPossibleMetiers()) {
					Metier metier = effort.getPossibleMetiers();
					out.append(";").append(metier.getName()).append("=").append(info.getProportionMetier(metier));
				}
				System.out.println(out);
			}
		}
	}
}
