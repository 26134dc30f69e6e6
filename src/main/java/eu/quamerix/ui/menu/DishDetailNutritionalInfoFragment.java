/*
 * Fills the nutritional info tab of the dish detail screen from the dish held in appState: total
 * portion weight, energy, seven nutrient quantities and traffic-light ratings. onCreateView
 * inflates the layout and runs setEnergy, setPortionSize and setNutrients, each of which finds its
 * own views in the inflated root and does not depend on the others. Nutrients are matched by model
 * names from the string array nutritional_info_model_names: entry 0 is energy, and entries 2 to 8
 * are the seven rated nutrients. Tapping a rated nutrient logs a click through flurry and moves
 * MainActivity to the traffic-light help section.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.model.FoodItem;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.util.Utility;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.Sets;
import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public class DishDetailNutritionalInfoFragment extends Fragment {

    @Inject
    AppState appState;

    @Inject
    Flurry flurry;

    /**
     * Injection in the constructor makes appState and flurry available before onCreateView runs.
     */
    public DishDetailNutritionalInfoFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_dish_detail_nutritional_info, container, false /* attachToRoot */);

        setEnergy(superView);
        setPortionSize(superView);

        setNutrients(superView);

        return superView;
    }

    private void setPortionSize(View superView) {

        // Only food items whose unit is exactly "g" and whose quantity is not null are counted,
        // and their getSize values are summed. Example: two such items of size 120 and 80 give
        // 200.0, shown as "200.0g". With no such item the sum is 0.0 and "0.0g" is shown.
        // String.format uses the default locale, so the decimal separator may be a comma.
        Double foodItemPortionSizeSum = StreamSupport.stream(appState.getDishDetail().get().getFoodItems())
                .filter(f -> "g".equals(f.getMu()) && f.getQuantity() != null)
                .collect(Collectors.summingDouble(FoodItem::getSize))
                ;

        System.out.println("dish_portion_size: " + foodItemPortionSizeSum);

        ((TextView)superView.findViewById(R.id.fragment_dish_detail_nutritional_info_dish_portion_size))
                .setText(String.format("%3.1fg", foodItemPortionSizeSum));
    }

    private void setEnergy(View superView) {
        // Energy is the nutrient whose name equals entry 0 of nutritional_info_model_names. Only
        // the first match is used, and with no match the energy view keeps its layout text.
        // Example: quantity 512.0 with unit "kcal" shows "512.0kcal".
        final String energyModelName = getResources().getStringArray(R.array.nutritional_info_model_names)[0];

              StreamSupport.stream(appState.getDishDetail().get().getNutrients())
                .filter(n -> energyModelName.equals(n.getNutrient()))
                .findFirst()
                .ifPresent(n -> {
                    System.out.println("dish_energy: " + n.getQuantity() + n.getMu());

                    ((TextView)superView.findViewById(R.id.fragment_dish_detail_nutritional_info_dish_energy))
                            .setText(String.format("%3.1f%s", n.getQuantity(), n.getMu()));
                });
    }

    private void setNutrients(final View superView) {
        // subList(2, 9) takes the seven entries at indices 2 to 8. Their order must match the
        // seven view ids and the seven thresholds below, because those lists are combined with
        // these names through Utility.zip and keyed by name. Collectors.toMap throws if two of
        // these names are equal.
        final List<String> allNutrientsModelNames = Arrays.asList(getResources().getStringArray(R.array.nutritional_info_model_names)).subList (2, 9);

        // Quantities

        final Function<Integer, TextView> lookupQuantity = id -> (TextView)superView.findViewById(id);

        final List<TextView> allNutrientsTextviews =
                StreamSupport.stream(Arrays.asList(
                        R.id.fragment_dish_detail_nutritional_info_nutrients_fat_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_saturated_fat_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_carbohydrate_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_sugar_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_fibre_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_protein_quantity,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_salt_quantity
                ))
                        .map(lookupQuantity)
                        .collect(Collectors.toList())
                ;
        final Map<String, TextView> modelNameTextViewMap =
                Utility.zip(allNutrientsModelNames, allNutrientsTextviews)
                        .collect(Collectors.toMap(Utility::getFirst, Utility::getSecond));


                // The filter ensures the map lookup finds a view. If the dish lists a nutrient
                // twice, the later entry overwrites the earlier text; a nutrient missing from the
                // dish leaves its view as the layout defines it.
                StreamSupport.stream(appState.getDishDetail().get().getNutrients())
                .filter(n -> allNutrientsModelNames.contains(n.getNutrient()))
                .forEach(n -> modelNameTextViewMap.get(n.getNutrient())
                                .setText(String.format("%3.1f%s", n.getQuantity(), n.getMu())));


        // Traffic Lights

        final Function<Integer, TextView> lookupTrafficLight = id -> (TextView)superView.findViewById(id);

        final List<TextView> allNutrientsTrafficLights =
                StreamSupport.stream(Arrays.asList(
                        R.id.fragment_dish_detail_nutritional_info_nutrients_fat_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_saturated_fat_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_carbohydrate_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_sugar_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_fibre_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_protein_traffic_light_text,
                        R.id.fragment_dish_detail_nutritional_info_nutrients_salt_traffic_light_text
                ))
                .map(lookupTrafficLight)
                .collect(Collectors.toList())
                ;

        // Both bounds are inclusive upper limits: a quantity up to low is rated low, one up to
        // medium is rated medium, and anything above is rated high.
        class Thresholds {
            Double low;
            Double medium;

            public Thresholds(Double low, Double medium) {
                this.low = low;
                this.medium = medium;
            }
        }

        // There is one entry per nutrient, in the same order as the names: fat, saturated fat,
        // carbohydrate, sugar, fibre, protein, salt. Empty entries mean no rating, and their
        // traffic-light view is hidden.
        final List<Optional<Thresholds>> allNutrientsTrafficLightThresholds =
                StreamSupport.stream(Arrays.<Optional<Thresholds>>asList(
                        Optional.of(new Thresholds(3.0, 20.0)),
                        Optional.of(new Thresholds(1.5, 5.0)),
                        Optional.empty(),
                        Optional.of(new Thresholds(5.0, 15.0)),
                        Optional.empty(),
                        Optional.empty(),
                        Optional.of(new Thresholds(0.3, 1.5))))
                .collect(Collectors.toList())
                ;

        final List<Pair<TextView, Optional<Thresholds>>> textViewAndThresholdsList =
                Utility.zip(allNutrientsTrafficLights, allNutrientsTrafficLightThresholds)
                        .collect(Collectors.toList());

        final Map<String, Pair<TextView, Optional<Thresholds>>> modelNameTextViewAndThresholdsMap =
                Utility.zip(allNutrientsModelNames, textViewAndThresholdsList)
                .collect(Collectors.toMap(Utility::getFirst, Utility::getSecond));

        StreamSupport.stream(appState.getDishDetail().get().getNutrients())
                .filter(n -> allNutrientsModelNames.contains(n.getNutrient()))
                .forEach(n -> {
                    final Pair<TextView, Optional<Thresholds>> textViewAndThresholdsPair =
                            modelNameTextViewAndThresholdsMap.get(n.getNutrient());

                    if (textViewAndThresholdsPair.second.isPresent()) {
                        // Example: fat of 4.2 exceeds 3.0 but not 20.0, so it is rated medium.
                        // Salt of exactly 0.3 is rated low because the comparisons are inclusive.
                        if (n.getQuantity() <= textViewAndThresholdsPair.second.get().low) {
                            textViewAndThresholdsPair.first.setText(R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_low);
                            textViewAndThresholdsPair.first.setTextColor(getResources().getColor(R.color.dish_detail_traffic_light_low));
                        } else if (n.getQuantity() <= textViewAndThresholdsPair.second.get().medium) {
                            textViewAndThresholdsPair.first.setText(R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_medium);
                            textViewAndThresholdsPair.first.setTextColor(getResources().getColor(R.color.dish_detail_traffic_light_medium));
                        } else {
                            textViewAndThresholdsPair.first.setText(R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_high);
                            textViewAndThresholdsPair.first.setTextColor(getResources().getColor(R.color.dish_detail_traffic_light_high));
                        }

                        // The listener reads the dish name and code from appState at tap time, not
                        // when the view was built. The label sent to flurry is the nutrient's
                        // model name followed by "_traffic_light_icon".
                        textViewAndThresholdsPair.first.setOnClickListener(view -> {
                            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                                    appState.getDishDetail().get().getName(),
                                    appState.getDishDetail().get().getCode(), n.getNutrient() + "_traffic_light_icon");

                            // Moves to a new UIState whose active sections are set to the
                            // traffic-light help section.
                            getMainActivity().gotoNewState(new UIState()
                                    .updateActiveSections(Sets.of(UIState.Section.HELP_TRAFFIC_LIGHT_SYSTEM)));
                        });

                    } else {
                        // INVISIBLE keeps the space the view takes in the layout, unlike GONE.
                        textViewAndThresholdsPair.first.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
