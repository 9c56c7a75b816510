// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    final NamespacedKey key;
    final ItemStack result;
    public String[] shape;
    public final Map<Character, Material> ingredients = new TreeMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        // No check that the key occurs in the shape; Bukkit throws for such a key.
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return key + " " + result.getType() + " " + String.join("/", shape) + " " + ingredients;
    }
}
