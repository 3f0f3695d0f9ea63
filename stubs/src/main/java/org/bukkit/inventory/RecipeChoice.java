// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this.choices = List.of(choices); }

        @Override
        public boolean test(ItemStack item) { return item != null && choices.contains(item.getType()); }
    }

    class ExactChoice implements RecipeChoice {
        private final ItemStack choice;

        public ExactChoice(ItemStack choice) { this.choice = choice.clone(); }

        @Override
        public boolean test(ItemStack item) { return choice.isSimilar(item); }
    }
}
