/*
 * Groups one dish's name, canteen, image and code with five lists of parts, and @Parcel lets
 * DishDetail$$Parcelable send the whole tree through one Parcel. Each list element goes through
 * its own type's write and read with one shared IdentityCollection, so an object met twice is
 * written once and comes back as one shared instance.
 */
package eu.quamerix.model;

import java.util.List;

import org.parceler.Parcel;

/**
 * A dish's details; code is the upper-case SHA-1 of the menu item id, and canteen is the canteen's name.
 */
@Parcel
public class DishDetail {

    String code;

    String name;

    String canteen;

    String image;

    /**
     * Any list may be null: it is written as -1 and read back as null, while an empty list writes
     * 0 and returns as an empty ArrayList, whatever List type was set.
     */
    List<FoodItem> foodItems;

    List<Diet> diets;

    List<Allergen> allergens;

    List<Nutrient> nutrients;

    List<Ingredient> ingredients;

    /**
     * Needed because DishDetail$$Parcelable.read builds the dish with this constructor before it
     * fills the fields.
     */
    public DishDetail() {}

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCanteen() {
        return canteen;
    }

    public void setCanteen(String canteen) {
        this.canteen = canteen;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<FoodItem> getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(List<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public List<Diet> getDiets() {
        return diets;
    }

    public void setDiets(List<Diet> diets) {
        this.diets = diets;
    }

    public List<Allergen> getAllergens() {
        return allergens;
    }

    public void setAllergens(List<Allergen> allergens) {
        this.allergens = allergens;
    }

    public List<Nutrient> getNutrients() {
        return nutrients;
    }

    public void setNutrients(List<Nutrient> nutrients) {
        this.nutrients = nutrients;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    public String toString() {
        return "DishDetail{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", canteen='" + canteen + '\'' +
                ", image='" + image + '\'' +
                ", foodItems=" + foodItems +
                ", diets=" + diets +
                ", allergens=" + allergens +
                ", nutrients=" + nutrients +
                ", ingredients=" + ingredients +
                '}';
    }
}
