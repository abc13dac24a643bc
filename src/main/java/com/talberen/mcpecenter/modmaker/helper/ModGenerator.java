/*
 * Builds the text of a ModPE JavaScript mod as Java strings. The plain gen methods return
 * self-contained snippets: a header comment, a newLevel greeting, a procCmd item command, level
 * settings, and modTick and deathHook wrappers. The genCustom methods append definitions to static
 * string fields in MainActivity and rebuild one full script per category from everything gathered
 * so far. MainActivity.mAttackHook, mModTick, mUseItem, mLuckyIdList and the Stack fields only
 * ever grow in this class, so results depend on how many earlier calls were made and in what
 * order. genModTick reads mModTick when it is called, so it must run after the weapon and armor
 * calls whose effects it should include.
 */
package com.talberen.mcpecenter.modmaker.helper;

import android.text.format.DateFormat;

import com.talberen.mcpecenter.modmaker.MainActivity;
import com.talberen.mcpecenter.modmaker.utils.Utils;

import java.util.Date;

public class ModGenerator {

    /**
     * Returns a JavaScript block comment that heads the mod. modName and moreInfo are inserted
     * verbatim, and the two trailing newlines keep it apart from the next snippet when the pieces
     * are joined.
     */
    public static String genModInfo(String modName, String moreInfo) {
        return
                "/*\n" +
                        "Mod: " + modName + "\n" +
                        "More information: " + moreInfo + "\n" +
                        "*/" + "\n\n";
    }

    /**
     * Emits a newLevel function that prints two chat messages. The second names giveItemCommand,
     * so it should match the value given to genCommandScript, because that is the word procCmd
     * compares against.
     */
    public static String genWelcomeScript(String modName, String giveItemCommand) {
        return
                "function newLevel(){\n" +
                        "\tclientMessage(ChatColor.RED + \"" + modName + " activated !\");\n" +
                        "\tclientMessage(ChatColor.AQUA + \"SURVIVAL: Type /" + giveItemCommand + " in chat to add items\");\n" +
                        "}" + "\n\n";
    }

    /**
     * Appends one statement per true flag, each on its own line, in the order rain, lightning,
     * night mode. With every flag false the result is the empty string. For example, rain and
     * doubleGrass true give "Level.setRainLevel(3)" followed by "Level.setNightMode(true)".
     */
    public static String genSettings(boolean rain, boolean lightning, boolean doubleGrass) {
        String mResult = "";
        if (rain) mResult += "Level.setRainLevel(" + "3" + ")\n";
        if (lightning) mResult += "Level.setLightningLevel(" + "3" + ")\n";
        if (doubleGrass) mResult += "Level.setNightMode(true)\n";
        return mResult;
    }

    /**
     * Builds a procCmd function that splits the typed command on single spaces. When the first
     * word equals giveItemCommand, it prints a message and adds each listed id to the inventory
     * with count 64 and damage 0.
     */
    public static String genCommandScript(String giveItemCommand, String[] itemId) {
        String mTemp = "";
        // Writes one addItemInventory line per array entry, in array order. For example, {"1","4"}
        // produces two lines, for ids 1 and 4. An empty array yields a branch that only prints the
        // message. Ids go in unquoted, so each must already be a valid script expression.
        for (int i = 0; i < itemId.length; i++) {
            mTemp += "\t\t\tPlayer.addItemInventory(" + itemId[i] + ", 64, 0);\n";
        }

        return
                "function procCmd(cmd) {" + "\n" +
                        "\tvar com = cmd.split(\" \");" + "\n" +
                        "\t\tif(com[0]==\"" + giveItemCommand + "\"){" + "\n" +
                        "\t\t\tclientMessage(\"Item added, good luck and have fun !!!\")\n" +
                        mTemp +
                        "\t\t}" + "\n" +
                        "}" + "\n\n";
    }

    /**
     * Appends the definition lines for one block to MainActivity.mCustomBlockStack and rebuilds
     * MainActivity.mCustomBlockScript. It returns nothing, so callers read that field afterwards.
     */
    public static void genCustomBlock(String id, String name, String texture, boolean isLuckyBlock) {
        String mCustomBlock;

        // id is concatenated without quotes and used as a numeric argument in every statement,
        // while name and texture sit inside double quotes. Besides the shape and light values, the
        // block is added to the creative inventory and placed in the material category.
        mCustomBlock =
                "Block.defineBlock(" + id + ",\"" + name + "\",\"" + texture + "\",0,false,0);" + "\n" +
                        "Block.setExplosionResistance(" + id + ", 5);" + "\n" +
                        "Block.setRenderLayer(" + id + ",0);" + "\n" +
                        "Block.setLightLevel(" + id + ",8);" + "\n" +
                        "Block.setLightOpacity(" + id + ",1);" + "\n" +
                        "Block.setDestroyTime(" + id + ",1);" + "\n" +
                        "Block.setShape(" + id + ",0,0,0,1,1,1);" + "\n" +
                        "Player.addItemCreativeInv(" + id + ",1,0);" + "\n" +
                        "Item.setCategory(" + id + ", ItemCategory.MATERIAL);" + "\n\n";

        MainActivity.mCustomBlockStack += mCustomBlock;
        // The script is recomputed from scratch on every call, so it always reflects all blocks
        // added so far. The destroyBlock body holds the lucky ids registered so far and
        // MainActivity.mDestroyBlock.
        MainActivity.mCustomBlockScript = MainActivity.mCustomBlockStack + genDestroyBlock(id, isLuckyBlock);
    }

    /**
     * Adds an item definition with a hand-equipped line. It then rebuilds the weapon script from
     * all weapon definitions, plus one attackHook covering every weapon registered so far.
     */
    public static void genCustomWeapon(String id, String name, String texture, String dmg, String particle, String potionEffect) {
        String mCustomWeapon;

        mCustomWeapon =
                "ModPE.setItem(" + id + ", \"" + name + "" + "\", 0, \"" + texture + "" + "\", 8);" + "\n" +
                        "Player.addItemCreativeInv(" + id + ",1,0);" + "\n" +
                        "Item.setHandEquipped(" + id + ",1)" + "\n\n";

        MainActivity.mCustomWeaponStack += mCustomWeapon;
        // genAttackHook is evaluated here, so building the script also appends this weapon's
        // clause to MainActivity.mAttackHook as a side effect.
        MainActivity.mCustomWeaponScript = MainActivity.mCustomWeaponStack + genAttackHook(id, dmg);
        // The weapon id goes in the first position, so its particle or effect is tied to the
        // carried item rather than to an armor slot.
        buildModTick(id, "", "", particle, potionEffect);
    }

    /**
     * Appends a clause for id to MainActivity.mAttackHook and returns the whole accumulated body
     * wrapped in one attackHook function, so the latest result replaces earlier ones. In the
     * script, each clause checks the carried item, subtracts dmg from the victim's health, sets
     * its fire ticks to 0 and calls explode at its position with 0. dmg is inserted unquoted, so
     * "7" becomes "dmg = 7;".
     */
    private static String genAttackHook(String id, String dmg) {
        MainActivity.mAttackHook = MainActivity.mAttackHook +
                "\tif (Player.getCarriedItem() == " + id + ") {" + "\n" +
                "\t\tdmg = " + dmg + ";" + "\n" +
                "\t\tEntity.setHealth(victim, Entity.getHealth(victim) - dmg);" + "\n" +
                "\t\tEntity.setFireTicks(victim, 0);" + "\n" +
                "\t\texplode(Entity.getX(victim), Entity.getY(victim), Entity.getZ(victim), 0);" + "\n" +
                "\t}" + "\n\n";

        // The header and closing brace wrap the full body on every call, so the returned text
        // holds one attackHook definition however many weapons exist.
        return "function attackHook(attacker, victim) {" + "\n" +
                MainActivity.mAttackHook +
                "}" + "\n\n";
    }

    /**
     * Appends one defineArmor call and a creative-inventory line. Unlike blocks and weapons, the
     * armor script is just the accumulated definitions with no hook function; particles and
     * effects go to modTick instead.
     */
    public static void genCustomArmor(String id, String name, String icon, String texture, String armorType, String durability, String defpoint, String particle, String potionEffect) {
        String mCustomArmor;

        mCustomArmor =
                "Item.defineArmor(" + id + ", \"" + name + "" + "\",0,\"" + icon + "" + "\", \"" + texture + "" + "\", "
                        + durability + ", " + defpoint + ", " + armorType + ");" + "\n" +
                        "Player.addItemCreativeInv(" + id + ",1,0);" + "\n\n";

        MainActivity.mCustomArmorStack += mCustomArmor;
        MainActivity.mCustomArmorScript = MainActivity.mCustomArmorStack;

        // An empty first id with the armor id second sends this call down only the armor-slot path
        // of buildModTick.
        buildModTick("", id, armorType, particle, potionEffect);
    }

    /**
     * id1 selects the carried-item check and id2 the armor-slot check. An empty string skips that
     * path, and both run if both are non-empty. Each condition is appended to
     * MainActivity.mModTick by buildModTickConditionScript.
     */
    private static void buildModTick(String id1, String id2, String whichType, String particle, String potionEffect) {
        // result starts at -1 so that an unmatched armor type matches no case in the second
        // switch.
        int result = -1;
        String whichSlot = "";

        // For weapons the condition becomes "Player.getCarriedItem() == id".
        if (!id1.equals("")) buildModTickConditionScript("getCarriedItem()", id1, particle, potionEffect);
        if (!id2.equals("")) {
            // The two switches map the ArmorType text to an index, then the index to a slot
            // getter. For example, "ArmorType.leggings" gives 2 and then "getArmorSlot(2)". Any
            // other text leaves result at -1 and whichSlot empty, and the empty slot is still
            // passed on.
            switch (whichType) {
                case "ArmorType.helmet":
                    result = 0;
                    break;
                case "ArmorType.chestplate":
                    result = 1;
                    break;
                case "ArmorType.leggings":
                    result = 2;
                    break;
                case "ArmorType.boots":
                    result = 3;
                    break;
            }

            switch (result) {
                case 0:
                    whichSlot = "getArmorSlot(0)";
                    break;
                case 1:
                    whichSlot = "getArmorSlot(1)";
                    break;
                case 2:
                    whichSlot = "getArmorSlot(2)";
                    break;
                case 3:
                    whichSlot = "getArmorSlot(3)";
                    break;
            }

            buildModTickConditionScript(whichSlot, id2, particle, potionEffect);
        }
    }

    /**
     * The literal "--none--" means nothing was chosen for particle or potionEffect. With both
     * none, nothing is appended. Otherwise one if-block testing Player.<slot> == id is appended to
     * MainActivity.mModTick, holding a particle line, an effect line, or both.
     */
    private static void buildModTickConditionScript(String slot, String id, String particle, String potionEffect) {
        if (particle.equals("--none--") && potionEffect.equals("--none--"))
            return;

        // With a particle only, the addParticle call passes 1, 1, 1 for the three values after the
        // player position, and 2 last.
        if (!particle.equals("--none--") && potionEffect.equals("--none--")) {
            MainActivity.mModTick += "\tif (Player." + slot + " == " + id + ") {" + "\n" +
                    "\t\tLevel.addParticle(ParticleType." + particle + ", Player.getX(), Player.getY(), Player.getZ(), 1, 1, 1, 2); " + "\n" +
                    "\t}" + "\n\n";
        } else if (particle.equals("--none--") && !potionEffect.equals("--none--"))
            MainActivity.mModTick += "\tif (Player." + slot + " == " + id + ") {" + "\n" +
                    "\t\tEntity.addEffect(Player.getEntity(),MobEffect." + potionEffect + ", 30, 1, false, true); " + "\n" +
                    "\t}" + "\n\n";
        else if (!particle.equals("--none--") && !potionEffect.equals("--none--")) {
            // With both chosen, the particle passes 0, 0, 0 in those positions. The effect line
            // matches the effect-only branch, with arguments 30, 1, false, true.
            MainActivity.mModTick += "\tif (Player." + slot + " == " + id + ") {" + "\n" +
                    "\t\tLevel.addParticle(ParticleType." + particle + ", Player.getX(), Player.getY(), Player.getZ(), 0, 0, 0, 2); " + "\n" +
                    "\t\tEntity.addEffect(Player.getEntity(),MobEffect." + potionEffect + ", 30, 1, false, true); " + "\n" +
                    "\t}" + "\n\n";
        }
    }

    /**
     * Appends a definition for the spawner item to MainActivity.mCustomMobStack. It then rebuilds
     * MainActivity.mCustomMobScript from all mob items, plus a useItem function covering every
     * spawner so far. Only id, name and icon appear in the definition; the remaining arguments are
     * used by genUseItem.
     */
    public static void genCustomMob(String id, String name, String icon, String nameTag, String mobId, String mobSkin, String renderType, String hp) {
        String mCustomMob;

        mCustomMob =
                "ModPE.setItem(" + id +
                        ",\"" + name +
                        "\",0,\"" + icon +
                        "\");" + "\n" +
                        "Player.addItemCreativeInv(" + id + ",1,0);" + "\n\n";

        MainActivity.mCustomMobStack += mCustomMob;
        // As with weapons, genUseItem appends to MainActivity.mUseItem while this line is
        // evaluated, so the order matters: stack first, then the hook.
        MainActivity.mCustomMobScript = MainActivity.mCustomMobStack + genUseItem(id, nameTag, mobId, mobSkin, renderType, hp);
    }

    /**
     * Appends one if(itemId==id) branch to MainActivity.mUseItem and returns the accumulated body
     * wrapped in useItem. In the script, the branch spawns mobId at x+0.4, y+1, z+0.4 with
     * mobSkin, then sets skin, render type, name tag and health. mobId, renderType and hp go in
     * unquoted, nameTag and mobSkin quoted.
     */
    private static String genUseItem(String id, String nameTag, String mobId, String mobSkin, String renderType, String hp) {
        // The variable name is "mob_", then the current date as eight digits in yyyyMMdd form,
        // then the number from Utils.getRandomNumber(1000, 9999). It names the spawned entity
        // inside that one branch.
        String mobName = "mob_" + DateFormat.format("yyyyMMdd", new Date()).toString() + Utils.getRandomNumber(1000, 9999);

        MainActivity.mUseItem += "	if(itemId==" + id + ")" + "\n" +
                "	{" + "\n" +
                "		var " + mobName + " = Level.spawnMob(x+0.4,y+1,z+0.4," + mobId + ",\"" + mobSkin + "\")" + "\n" +
                "		Entity.setMobSkin(" + mobName + ",\"" + mobSkin + "\");" + "\n" +
                "		Entity.setRenderType(" + mobName + "," + renderType + ");" + "\n" +
                "		Entity.setNameTag(" + mobName + ", \"" + nameTag + "\");" + "\n" +
                "		Entity.setHealth(" + mobName + ", " + hp + ");" + "\n" +
                "	}" + "\n\n";

        // Each call returns a single useItem definition holding every spawner branch in
        // registration order.
        return "function useItem(x,y,z,itemId,block,side){" + "\n" +
                MainActivity.mUseItem +
                "}" + "\n\n";
    }

    /**
     * Wraps the accumulated tick conditions in a modTick function. When none have been added it
     * returns the empty string, so a mod without particle or effect items has no modTick at all.
     */
    public static String genModTick() {
        if (MainActivity.mModTick.length() > 0) {
            return "function modTick() {" + "\n" +
                    MainActivity.mModTick +
                    "}" + "\n\n";
        } else return "";
    }

    /**
     * Follows the genModTick pattern for MainActivity.mDeathHook: an empty body yields the empty
     * string rather than an empty deathHook function.
     */
    public static String genDeathHook() {
        if (MainActivity.mDeathHook.length() > 0) {
            return "function deathHook(attacker, victim) {" + "\n" +
                    MainActivity.mDeathHook +
                    "}" + "\n\n";
        } else return "";
    }

    /**
     * isLuckyBlock registers id in MainActivity.mLuckyIdList. Either body keeps the lucky condition
     * of every registered id and the drops in MainActivity.mDestroyBlock.
     */
    private static String genDestroyBlock(String id, boolean isLuckyBlock) {
        // Both branches start the script by reading blockId with getTile at the broken position.
        // The condition block comes before MainActivity.mDestroyBlock, so lucky outcomes are
        // checked first on every break.
        if (isLuckyBlock) {
            return "function destroyBlock(x, y, z, side) {" + "\n" +
                    "	var blockId = getTile(x, y, z);" + "\n\n" +

                    addLuckyBlockId(id) +
                    MainActivity.mDestroyBlock +

                    "}" + "\n\n";
        } else {
            // The isEmpty check is needed: with no lucky ids, addLuckyBlockId would call
            // substring(0, -4) on an empty string and throw StringIndexOutOfBoundsException.
            // Passing null reuses the existing ids without registering this ordinary block.
            return "function destroyBlock(x, y, z, side) {" + "\n" +
                    "	var blockId = getTile(x, y, z);" + "\n\n" +

                    (MainActivity.mLuckyIdList.isEmpty() ? "" : addLuckyBlockId(null)) +
                    MainActivity.mDestroyBlock +

                    "}" + "\n\n";
        }
    }

    /**
     * Registers id (none when null) and builds a single condition that ORs together every lucky id
     * registered so far. Duplicate ids are kept and simply repeated.
     */
    private static String addLuckyBlockId(String id) {
        // temp gathers "blockId == <id> || " for each registered id in insertion order. The
        // finished condition wraps a single copy of luckyScript, so all lucky blocks share one
        // outcome table.
        String temp = "";

        // A null id only rebuilds the condition. A repeated id adds an extra equal test to the OR,
        // which leaves its result unchanged.
        if (id != null) {
            MainActivity.mLuckyIdList.add(id);
        }
        for (int i = 0; i < MainActivity.mLuckyIdList.size(); i++)
            temp += "blockId == " + MainActivity.mLuckyIdList.get(i) + " || ";

        // The list is never empty here: id was just added, or the caller checked. Cutting 4
        // characters removes the trailing " || ". For example, ids 200 and 201 give
        // "blockId == 200 || blockId == 201".
        return "if (" + temp.substring(0, temp.length() - 4) + ") {" + "\n" +
                luckyScript() +
                "	}" + "\n";
    }

    /**
     * Returns the script body that runs when a lucky block breaks. It draws
     * Math.floor(Math.random() * 26), an integer from 0 to 25, and the if/else-if chain has one
     * branch per value, so exactly one branch runs. The text uses x, y and z, which resolve to the
     * parameters of the destroyBlock function it is inserted into. Most branches first clear the
     * broken tile with setTile(x, y, z, 0).
     */
    private static String luckyScript() {
        return "var randomNumber = Math.floor(Math.random() * (26));\n" +
                        "        if (randomNumber == 0) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "        } else if (randomNumber == 1) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.dropItem(x, y + 1, z, 1, 230, 64, 0)\n" +
                        "        } else if (randomNumber == 2) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            var mob1 = Level.spawnMob(x, y + 1, z, EntityType.ENDERMAN);\n" +
                        "            var mob2 = Level.spawnMob(x, y + 1, z, EntityType.ZOMBIE);\n" +
                        "            rideAnimal(mob2, mob1);\n" +
                        "        } else if (randomNumber == 3) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 398, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 399, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 400, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 401, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 302, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 303, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 304, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 305, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 314, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 315, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 316, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 317, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 310, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 311, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 312, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 313, 1, 0);\n" +
                        "        } else if (randomNumber == 4) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "            Level.spawnMob(x, y + 1, z, EntityType.CREEPER);\n" +
                        "        } else if (randomNumber == 5) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            if (Level.getGameMode() == 0) {\n" +
                        "                for (var i = 0; i < 50; i++)\n" +
                        "                    Player.clearInventorySlot(i);\n" +
                        "                clientMessage(\"Your items were stolen !!!\")\n" +
                        "            }\n" +
                        "        } else if (randomNumber == 6) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            explode(x, y, z, 30)\n" +
                        "        } else if (randomNumber == 7) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            aa = Level.spawnMob(x, y + 1, z, EntityType.PIG_ZOMBIE);\n" +
                        "            bb = Level.spawnMob(x, y + 1, z, EntityType.SKELETON);\n" +
                        "            cc = Level.spawnMob(x, y + 1, z, EntityType.PIG_ZOMBIE);\n" +
                        "            dd = Level.spawnMob(x, y + 1, z, EntityType.SKELETON);\n" +
                        "            ee = Level.spawnMob(x, y + 1, z, EntityType.PIG_ZOMBIE);\n" +
                        "            ff = Level.spawnMob(x, y + 1, z, EntityType.SKELETON);\n" +
                        "            gg = Level.spawnMob(x, y + 1, z, EntityType.PIG_ZOMBIE);\n" +
                        "            hh = Level.spawnMob(x, y + 1, z, EntityType.SKELETON);\n" +
                        "            ii = Level.spawnMob(x, y + 1, z, EntityType.PIG_ZOMBIE);\n" +
                        "\n" +
                        "            rideAnimal(aa, bb);\n" +
                        "            rideAnimal(bb, cc);\n" +
                        "            rideAnimal(cc, dd);\n" +
                        "            rideAnimal(dd, ee);\n" +
                        "            rideAnimal(ee, ff);\n" +
                        "            rideAnimal(ff, gg);\n" +
                        "            rideAnimal(gg, hh);\n" +
                        "            rideAnimal(hh, ii);\n" +
                        "        } else if (randomNumber == 8) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.setGameMode(0);\n" +
                        "            clientMessage(\"Enter survival world !!!\")\n" +
                        "        } else if (randomNumber == 9) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.setGameMode(1);\n" +
                        "            clientMessage(\"Enter creative world !!!\")\n" +
                        "        } else if (randomNumber == 10) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Player.setHealth(1);\n" +
                        "            clientMessage(\"Ahhhhh that's hurt !!!\")\n" +
                        "        } else if (randomNumber == 11) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            clientMessage(ChatColor.GREEN + \" Super Power !!! \")\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.jump, 60 * 20, 6, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.movementSpeed, 60 * 20, 6, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.damageResistance, 60 * 20, 6, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.absorption, 60 * 20, 2, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.waterBreathing, 60 * 20, 6, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.damageBoost, 60 * 20, 2, false, false);\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.fireResistance, 60 * 20, 6, false, false);\n" +
                        "            Level.addParticle(18, getPlayerX() + Math.random() * 3 - 2, getPlayerY(), getPlayerZ() + Math.random() * 3 - 2, 0, 0, 0, 200);\n" +
                        "            Level.addParticle(26, getPlayerX() + Math.random() * 3 - 2, getPlayerY(), getPlayerZ() + Math.random() * 3 - 2, 5, 5, 5, 200);\n" +
                        "        } else if (randomNumber == 12) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.setTime(14000);\n" +
                        "        } else if (randomNumber == 13) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.invisibility, 60 * 20, 10, false, false);\n" +
                        "        } else if (randomNumber == 14) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.absorption, 60 * 20, 10, false, false);\n" +
                        "        } else if (randomNumber == 15) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.blindness, 60 * 20, 10, false, false);\n" +
                        "        } else if (randomNumber == 16) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.wither, 60 * 20, 10, false, false);\n" +
                        "        } else if (randomNumber == 17) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Entity.addEffect(getPlayerEnt(), MobEffect.movementSpeed, 60 * 20, 10, false, false);\n" +
                        "        } else if (randomNumber == 18) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Player.setHunger(1);\n" +
                        "        } else if (randomNumber == 19) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            explode(x, y, z, 30)\n" +
                        "        } else if (randomNumber == 20) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.dropItem(x, y + 30, z, 1, 340, 1, 0);\n" +
                        "        } else if (randomNumber == 21) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.dropItem(x, y + 30, z, 1, 276, 1, 0);\n" +
                        "        } else if (randomNumber == 22) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Player.setLevel(60);\n" +
                        "        } else if (randomNumber == 23) {\n" +
                        "            Level.dropItem(x, y + 30, z, 1, 264, 64, 0);\n" +
                        "            Level.dropItem(x, y + 30, z, 1, 265, 64, 0);\n" +
                        "            Level.dropItem(x, y + 30, z, 1, 266, 64, 0);\n" +
                        "        } else if (randomNumber == 24) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Player.addItemInventory(322, 1, 0);\n" +
                        "        } else if (randomNumber == 25) {\n" +
                        "            setTile(x, y, z, 0)\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 266, 1, 0);\n" +
                        "\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "            Level.dropItem(x, y + 15, z, 1, 264, 1, 0);\n" +
                        "\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "            Level.dropItem(x, y + 5, z, 1, 265, 1, 0);\n" +
                        "        }"
                        + "\n\n";
    }
}
