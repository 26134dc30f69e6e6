/*
 * Fills the overview tab of the dish detail screen from the dish held in appState: a description,
 * the supported diet types, and the dish's allergens with a danger marker. onCreateView inflates
 * the layout and runs setDishDescription, setDietTypes and setAllergens, each of which writes into
 * its own views of the inflated root. The titles for diet types and allergens are set only when
 * there is something to list.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.model.Allergen;
import eu.quamerix.model.Diet;
import eu.quamerix.state.AppState;
import eu.quamerix.util.Utility;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public class DishDetailOverviewFragment extends Fragment {

    private static final String DEBUG_TAG = "DetailOverviewFragment";

    @Inject
    AppState appState;

    @Inject
    Flurry flurry;

    /**
     * Injection happens in the constructor, so appState is ready for onCreateView.
     */
    public DishDetailOverviewFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_dish_detail_overview, container, false /* attachToRoot */);
        setDishDescription(superView);
        setDietTypes(superView);
        setAllergens(superView);
        return superView;
    }

    private void setDishDescription(final View superView) {

        // The first food item with a non-null description supplies the text, trimmed. flatMap runs
        // its lambda only when such an item exists, and its empty result is discarded. Without
        // such an item the view keeps its layout text.
        StreamSupport.stream(appState.getDishDetail().get().getFoodItems())
                .filter(f -> f.getDescription() != null)
                .findFirst()
                .flatMap(m -> {
                    Log.d(DEBUG_TAG, "dish_description: " + m.getDescription());
                    ((TextView)superView.findViewById(R.id.fragment_dish_detail_overview_dish_description))
                            .setText(m.getDescription().trim());
                    return Optional.empty();
                });
    }

    private void setDietTypes(final View superView) {

        final Set<String> dietTypesSupportedModelNames = StreamSupport.stream(appState.getDishDetail().get().getDiets())
                .map(Diet::getDiet)
                .collect(Collectors.toSet())
                ;

        // The model-name and display-name arrays are paired by position, so both must list diet
        // types in the same order.
        final List<String> allDietTypeModelNames =
                Arrays.asList(getResources().getStringArray(R.array.diet_type_model_names));

        final List<String> allDietTypeDisplayNames =
                Arrays.asList(getResources().getStringArray(R.array.diet_type_display_names));


        // Keeps the display names whose model name the dish supports and joins them with ", ".
        // Example: model names a, b, c with display names A, B, C and dish diets {a, c} give "A,
        // C". With no match, reduce is empty and neither the title nor the list is set.
        Utility.keepSecond(Utility.filterPairFirst(Utility.zip(allDietTypeModelNames, allDietTypeDisplayNames), (dietTypesSupportedModelNames::contains)))
                .reduce((a, b) -> a + ", " + b)
                .ifPresent(dietTypesListString -> {
                            ((TextView)superView.findViewById(R.id.fragment_dish_detail_overview_diet_types_title))
                                    .setText(getResources().getString(R.string.fragment_dish_detail_overview_diet_types_title));

                            ((TextView)superView.findViewById(R.id.fragment_dish_detail_overview_diet_types_list))
                                    .setText(dietTypesListString);
                        }
                );
    }

    private void setAllergens(final View superView) {
        List<Allergen> allergens = appState.getDishDetail().get().getAllergens();

        SharedPreferences activeAllergensPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Each allergen becomes an AllergenDanger from MainActivity, read with the default shared
        // preferences. The ingredient field is cleared before distinct(), which removes duplicates
        // by AllergenDanger's equals. The list order follows the dish's allergen order.
        List<MainActivity.AllergenDanger> allergenDangerList = StreamSupport.stream(allergens)
            .map(a -> getMainActivity().singleAllergenDanger(activeAllergensPreferences, a))
            .map(a -> {a.ingredient = "";
                return a;
            })
            .distinct()
            .collect(Collectors.toList())
            ;

        GridLayout gridLayout = (GridLayout) superView.findViewById(R.id.fragment_dish_detail_overview_allergens_container);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (!allergenDangerList.isEmpty()) {
            ((TextView) superView.findViewById(R.id.fragment_dish_detail_overview_allergens_title))
                    .setText(getResources().getString(R.string.fragment_dish_detail_overview_allergens_title));

            // Each allergen adds two children to the grid, its name and then its danger icon, so
            // where they land depends on the grid's column setup.
            for (MainActivity.AllergenDanger a : allergenDangerList) {
                TextView nameView = (TextView) inflater.inflate(R.layout.item_allergen_name_dish_detail_overview, gridLayout, false /* attachToRoot */);
                nameView.setText(a.displayName);
                gridLayout.addView(nameView);

                ImageView dangerView = (ImageView) inflater.inflate(R.layout.item_allergen_danger_dish_detail_overview, gridLayout, false /* attachToRoot */);
                // The icon is made visible only for dangerous allergens; otherwise it keeps the
                // visibility set in its layout.
                if (a.dangerous) {
                    dangerView.setVisibility(View.VISIBLE);
                }
                gridLayout.addView(dangerView);
            }
        }
    }
}
