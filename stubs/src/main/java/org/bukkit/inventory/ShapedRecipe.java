// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    @Override
    public ItemStack getResult() { return result.clone(); }

    public ShapedRecipe shape(String... shape) {
        // No checks are made on the rows here. Bukkit throws IllegalArgumentException unless there
        // are 1 to 3 rows of one equal length from 1 to 3, and it drops ingredients whose key is
        // not in the new shape.
        this.rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        // Any key is stored, even one that is absent from the shape, whereas Bukkit throws
        // IllegalArgumentException for such a key.
        ingredients.put(key, ingredient);
        return this;
    }

    /** Matches a 3x3 grid (row by row) with the shape at any offset and every other cell empty. */
    public boolean matches(ItemStack[] grid) {
        int height = rows.length;
        int width = 0;
        for (String row : rows) width = Math.max(width, row.length());
        for (int dy = 0; dy + height <= 3; dy++) {
            for (int dx = 0; dx + width <= 3; dx++) {
                if (matchesAt(grid, dx, dy)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(ItemStack[] grid, int dx, int dy) {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                int ry = y - dy;
                int rx = x - dx;
                char c = ry >= 0 && ry < rows.length && rx >= 0 && rx < rows[ry].length() ? rows[ry].charAt(rx) : ' ';
                RecipeChoice choice = ingredients.get(c);
                ItemStack item = grid[y * 3 + x];
                boolean empty = item == null || item.getType() == Material.AIR;
                if (choice == null ? !empty : !choice.test(item)) return false;
            }
        }
        return true;
    }
}
