/*
 * Builds the ingredient list of the dish detail screen from the dish held in appState. For each
 * ingredient it inflates one row with the ingredient name and, in red, the display names of that
 * ingredient's allergens in parentheses. onCreateView inflates the layout and hands it to
 * setIngredients, which fills the container. Allergen display names come from
 * MainActivity.singleAllergenDanger, read with the default shared preferences, so the host
 * activity must be a MainActivity.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.model.Allergen;
import eu.quamerix.model.Ingredient;
import eu.quamerix.state.AppState;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public class DishDetailIngredientsFragment extends Fragment {

    @Inject
    AppState appState;

    @Inject
    Flurry flurry;

    /**
     * Dependencies are injected in the constructor, so appState and flurry are set before any
     * lifecycle callback such as onCreateView reads them.
     */
    public DishDetailIngredientsFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    /**
     * The cast only succeeds while the fragment is attached to a MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_dish_detail_ingredients, container, false /* attachToRoot */);
        setIngredients(superView);
        return superView;
    }

    private void setIngredients(View superView) {
        List<Allergen> allergens = appState.getDishDetail().get().getAllergens();
        List<Ingredient> ingredients = appState.getDishDetail().get().getIngredients();

        LinearLayout layout = (LinearLayout) superView.findViewById(R.id.fragment_dish_detail_ingredients_container);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        SharedPreferences activeAllergensPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Turns every allergen of the dish into an AllergenDanger. The ingredient field of each is
        // cleared before distinct(), which removes duplicates by AllergenDanger's equals. This
        // list is used below only to look up a display name by model name.
        List<MainActivity.AllergenDanger> allergenDangerList = StreamSupport.stream(allergens)
                .map(a -> getMainActivity().singleAllergenDanger(activeAllergensPreferences, a))
                .map(a -> {a.ingredient = "";
                    return a;
                })
                .distinct()
                .collect(Collectors.toList())
                ;

        // Pairs each ingredient name with the model names of the allergens whose ingredient string
        // equals it. An ingredient listed twice in the dish yields two rows.
        StreamSupport.stream(ingredients)
                .map(i -> Pair.create(i.getIngredient(), StreamSupport.stream(allergens)
                        .filter(a -> a.getIngredient().equals(i.getIngredient()))
                        .map(Allergen::getAllergen)
                        .collect(Collectors.toList())))
                .forEach(p -> {
                    LinearLayout ingredientView = (LinearLayout)inflater.inflate(R.layout.item_ingredient_dish_detail_ingredients, layout, false /* attachToRoot */);

                    TextView ingredientNameView = (TextView)ingredientView.findViewById(R.id.ingredient_name);

                    ingredientNameView.setText(p.first);

                    TextView allergenNamesView = (TextView)ingredientView.findViewById(R.id.allergen_names);

                    // Joins the allergen model names with ", ". With no allergens the result is
                    // the empty string.
                    String allergenNames = StreamSupport.stream(p.second)
                        .reduce((a, b) -> a + ", " + b)
                        .orElse("");


                    // Splitting and rebuilding swaps each model name for its display name.
                    // Example: "gluten, milk" splits into two entries and gives "(", the display
                    // name for gluten, ", ", the display name for milk, then ")". With "" the
                    // split gives one empty entry, so no bracket is written and the text stays
                    // empty.
                    String[] allergenNameArray = allergenNames.split(", ");
                    String allergenNameNew = "";
                    for (int i =0; i<allergenNameArray.length; i++){
                        if(i == 0 && !allergenNames.equals("")){
                            allergenNameNew = allergenNameNew +"(";
                        }

                        for (MainActivity.AllergenDanger allergenDanger: allergenDangerList) {
                            if(allergenDanger.modelName.equals(allergenNameArray[i])){
                                allergenNameNew = allergenNameNew+allergenDanger.displayName;
                                break;
                            }
                        }

                        if(i == allergenNameArray.length-1 && !allergenNames.equals("")){
                            allergenNameNew = allergenNameNew +")";
                        } else if(i!=allergenNameArray.length-1) {
                            allergenNameNew = allergenNameNew +", ";
                        }
                    }

                    allergenNamesView.setTextColor(Color.RED);
                    allergenNamesView.setText(allergenNameNew);
                    // Rows are appended in the order of the dish's ingredients.
                    layout.addView(ingredientView);
                });
    }
}
