/*
 * Binds each food entry of the items table to one of 33 FoodItem fields. Gson matches a JSON key
 * to a field's name, or to its @SerializedName where the key differs. A key missing from the JSON
 * leaves its field null. Keys with no field here are dropped on read and so are not written back.
 * There are only getters. Entries are changed in place through the returned FoodItem, which is the
 * object this table holds.
 */
package com.talberen.mcpecenter.modmaker.food;

import com.google.gson.annotations.SerializedName;

/**
 * The 33 foods of items.json, keyed by the game's item ids.
 */
public class Items {
    /**
     * A field with no annotation matches a key spelled exactly like the field. Renaming apple,
     * beef, bread or a similar field changes the key it reads and writes.
     */
    private FoodItem apple;
    @SerializedName("golden_apple")
    private FoodItem goldenApple;
    /**
     * Cooked and raw forms are separate entries. Editing cooked_beef leaves beef unchanged.
     */
    @SerializedName("cooked_beef")
    private FoodItem cookedBeef;
    private FoodItem beef;
    private FoodItem beetroot;
    @SerializedName("beetroot_soup")
    private FoodItem beetrootSoup;
    private FoodItem bread;
    private FoodItem carrot;
    @SerializedName("golden_carrot")
    private FoodItem goldenCarrot;
    @SerializedName("cooked_chicken")
    private FoodItem cookedChicken;
    private FoodItem chicken;
    private FoodItem cookie;
    private FoodItem clownfish;
    @SerializedName("cooked_fish")
    private FoodItem cookedFish;
    private FoodItem pufferfish;
    private FoodItem fish;
    @SerializedName("cooked_salmon")
    private FoodItem cookedSalmon;
    private FoodItem salmon;
    private FoodItem melon;
    @SerializedName("mushroom_stew")
    private FoodItem mushroomStew;
    /**
     * The mutton keys are "muttoncooked" and "muttonraw", with no underscore, unlike the cooked_*
     * keys. The annotation is what joins them to the camel-case fields. If the string changes, the
     * field stays null after reading.
     */
    @SerializedName("muttoncooked")
    private FoodItem muttonCooked;
    @SerializedName("muttonraw")
    private FoodItem muttonRaw;
    @SerializedName("cooked_porkchop")
    private FoodItem cookedPorkchop;
    private FoodItem porkchop;
    private FoodItem potato;
    @SerializedName("baked_potato")
    private FoodItem bakedPotato;
    @SerializedName("poisonous_potato")
    private FoodItem poisonousPotato;
    @SerializedName("pumpkin_pie")
    private FoodItem pumpkinPie;
    @SerializedName("cooked_rabbit")
    private FoodItem cookedRabbit;
    private FoodItem rabbit;
    @SerializedName("rabbit_stew")
    private FoodItem rabbitStew;
    @SerializedName("rotten_flesh")
    private FoodItem rottenFlesh;
    @SerializedName("spider_eye")
    private FoodItem spiderEye;

    /**
     * Each getter returns the stored FoodItem itself, or null when the table lacks that key. Check
     * for null before calling getFood or setUseDuration on the result.
     */
    public FoodItem getApple() {
        return apple;
    }

    public FoodItem getGoldenApple() {
        return goldenApple;
    }

    public FoodItem getCookedBeef() {
        return cookedBeef;
    }

    public FoodItem getBeef() {
        return beef;
    }

    public FoodItem getBeetroot() {
        return beetroot;
    }

    public FoodItem getBeetrootSoup() {
        return beetrootSoup;
    }

    public FoodItem getBread() {
        return bread;
    }

    public FoodItem getCarrot() {
        return carrot;
    }

    public FoodItem getGoldenCarrot() {
        return goldenCarrot;
    }

    public FoodItem getCookedChicken() {
        return cookedChicken;
    }

    public FoodItem getChicken() {
        return chicken;
    }

    public FoodItem getCookie() {
        return cookie;
    }

    public FoodItem getClownfish() {
        return clownfish;
    }

    public FoodItem getCookedFish() {
        return cookedFish;
    }

    public FoodItem getPufferfish() {
        return pufferfish;
    }

    public FoodItem getFish() {
        return fish;
    }

    public FoodItem getCookedSalmon() {
        return cookedSalmon;
    }

    public FoodItem getSalmon() {
        return salmon;
    }

    public FoodItem getMelon() {
        return melon;
    }

    public FoodItem getMushroomStew() {
        return mushroomStew;
    }

    public FoodItem getMuttonCooked() {
        return muttonCooked;
    }

    public FoodItem getMuttonRaw() {
        return muttonRaw;
    }

    public FoodItem getCookedPorkchop() {
        return cookedPorkchop;
    }

    public FoodItem getPorkchop() {
        return porkchop;
    }

    public FoodItem getPotato() {
        return potato;
    }

    public FoodItem getBakedPotato() {
        return bakedPotato;
    }

    public FoodItem getPoisonousPotato() {
        return poisonousPotato;
    }

    public FoodItem getPumpkinPie() {
        return pumpkinPie;
    }

    public FoodItem getCookedRabbit() {
        return cookedRabbit;
    }

    public FoodItem getRabbit() {
        return rabbit;
    }

    public FoodItem getRabbitStew() {
        return rabbitStew;
    }

    /**
     * rotten_flesh and spider_eye follow the same rule: the key comes from the annotation, and the
     * value is the shared FoodItem.
     */
    public FoodItem getRottenFlesh() {
        return rottenFlesh;
    }

    public FoodItem getSpiderEye() {
        return spiderEye;
    }
}
