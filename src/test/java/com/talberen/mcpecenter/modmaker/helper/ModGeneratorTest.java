/*
 * Checks ModGenerator's script builders against exact strings, and how repeated genCustom* calls
 * accumulate text in MainActivity's static script buffers. The buffers and the lucky id list are
 * static, so the single test empties them first. Its steps build on each other: later assertions
 * depend on text that earlier calls appended, and the order of calls matters.
 */
package com.talberen.mcpecenter.modmaker.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talberen.mcpecenter.modmaker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModGeneratorTest {

    /**
     * Opening of the destroyBlock function that each block script's destroy section starts with.
     */
    private static final String DESTROY_HEAD = "function destroyBlock(x, y, z, side) {\n\tvar blockId = getTile(x, y, z);\n\n";

    /**
     * Puts every static buffer the generator touches back to "" and empties the lucky id list, so
     * results don't depend on earlier tests.
     */
    private static void resetBuffers() {
        MainActivity.mCustomBlockStack = MainActivity.mCustomWeaponStack = MainActivity.mCustomArmorStack = "";
        MainActivity.mCustomMobStack = MainActivity.mAttackHook = MainActivity.mDestroyBlock = MainActivity.mDeathHook = "";
        MainActivity.mUseItem = MainActivity.mModTick = MainActivity.mCustomBlockScript = MainActivity.mCustomWeaponScript = "";
        MainActivity.mCustomArmorScript = MainActivity.mCustomMobScript = "";
        MainActivity.mLuckyIdList.clear();
    }

    @Test
    public void modScriptPartsAccumulateInTheBuffers() {
        resetBuffers();
        assertEquals("/*\nMod: Ruby\nMore information: by me\n*/\n\n", ModGenerator.genModInfo("Ruby", "by me"));
        assertEquals("function newLevel(){\n\tclientMessage(ChatColor.RED + \"Ruby activated !\");\n"
                + "\tclientMessage(ChatColor.AQUA + \"SURVIVAL: Type /give in chat to add items\");\n}\n\n",
                ModGenerator.genWelcomeScript("Ruby", "give"));
        // With no flags set, no settings lines are produced.
        assertEquals("", ModGenerator.genSettings(false, false, false));
        // With the first and third flags set, exactly the rain line and the night line come out.
        assertEquals("Level.setRainLevel(3)\nLevel.setNightMode(true)\n", ModGenerator.genSettings(true, false, true));
        assertEquals("function procCmd(cmd) {\n\tvar com = cmd.split(\" \");\n\t\tif(com[0]==\"give\"){\n"
                + "\t\t\tclientMessage(\"Item added, good luck and have fun !!!\")\n"
                + "\t\t\tPlayer.addItemInventory(200, 64, 0);\n\t\t\tPlayer.addItemInventory(800, 64, 0);\n\t\t}\n}\n\n",
                ModGenerator.genCommandScript("give", new String[]{"200", "800"}));

        // blocks: every definition is kept, the destroyBlock body is mDestroyBlock
        MainActivity.mDestroyBlock = "if (blockId == 200) {\n}\n\n";
        // mDestroyBlock is set beforehand so the test can check that its text is copied into
        // destroyBlock unchanged.
        ModGenerator.genCustomBlock("200", "Ruby", "stone", false);
        ModGenerator.genCustomBlock("201", "Opal", "dirt", false);
        assertTrue(MainActivity.mCustomBlockScript.startsWith("Block.defineBlock(200,\"Ruby\",\"stone\",0,false,0);\n"));
        assertTrue(MainActivity.mCustomBlockScript.contains("Block.defineBlock(201,\"Opal\",\"dirt\",0,false,0);\n"));
        // After two plain blocks, destroyBlock still closes with the mDestroyBlock text.
        assertTrue(MainActivity.mCustomBlockScript.endsWith(DESTROY_HEAD + "if (blockId == 200) {\n}\n\n}\n\n"));
        // a lucky block registers its id and ORs every lucky id
        ModGenerator.genCustomBlock("202", "Lucky", "glass", true);
        ModGenerator.genCustomBlock("203", "Lucky 2", "glass", true);
        // Lucky ids are kept in the order their blocks were generated.
        assertEquals("[202, 203]", MainActivity.mLuckyIdList.toString());
        assertTrue(MainActivity.mCustomBlockScript.contains(DESTROY_HEAD + "if (blockId == 202 || blockId == 203) {\nvar randomNumber"));
        // The lucky branch comes before the mDestroyBlock text, which stays last.
        assertTrue(MainActivity.mCustomBlockScript.endsWith("\t}\nif (blockId == 200) {\n}\n\n}\n\n"));
        // a plain block after them keeps both the lucky condition and the drops
        ModGenerator.genCustomBlock("204", "Jade", "stone", false);
        // A plain block generated after the lucky ones leaves the lucky condition and the closing
        // text as they were.
        assertTrue(MainActivity.mCustomBlockScript.contains(DESTROY_HEAD + "if (blockId == 202 || blockId == 203) {\nvar randomNumber"));
        assertTrue(MainActivity.mCustomBlockScript.endsWith("\t}\nif (blockId == 200) {\n}\n\n}\n\n"));

        // weapons: one attackHook with a branch per weapon; particle and effect queue modTick checks
        assertEquals("", ModGenerator.genModTick());
        ModGenerator.genCustomWeapon("800", "Ruby Sword", "diamond_sword", "7", "flame", "--none--");
        ModGenerator.genCustomWeapon("801", "Opal Sword", "iron_sword", "9", "--none--", "--none--");
        String weapons = MainActivity.mCustomWeaponScript;
        assertTrue(weapons.startsWith("ModPE.setItem(800, \"Ruby Sword\", 0, \"diamond_sword\", 8);\nPlayer.addItemCreativeInv(800,1,0);\n"));
        // Equal first and last positions mean attackHook is not written twice, even with two
        // weapons.
        assertEquals(weapons.indexOf("function attackHook"), weapons.lastIndexOf("function attackHook"));
        assertTrue(weapons.contains("\tif (Player.getCarriedItem() == 801) {\n\t\tdmg = 9;\n"));
        // Armor with no particle and a jump effect queues only an effect check in modTick.
        ModGenerator.genCustomArmor("1000", "Ruby Helmet", "diamond_helmet", "diamond_1", "ArmorType.helmet", "200", "3", "--none--", "jump");
        assertEquals("Item.defineArmor(1000, \"Ruby Helmet\",0,\"diamond_helmet\", \"diamond_1\", 200, 3, ArmorType.helmet);\n"
                + "Player.addItemCreativeInv(1000,1,0);\n\n", MainActivity.mCustomArmorScript);
        // Only weapon 800 gets a particle branch, since 801 was given --none--; armor 1000 is
        // checked in slot 0 with its jump effect.
        assertEquals("function modTick() {\n"
                + "\tif (Player.getCarriedItem() == 800) {\n\t\tLevel.addParticle(ParticleType.flame, Player.getX(), Player.getY(), Player.getZ(), 1, 1, 1, 2); \n\t}\n\n"
                + "\tif (Player.getArmorSlot(0) == 1000) {\n\t\tEntity.addEffect(Player.getEntity(),MobEffect.jump, 30, 1, false, true); \n\t}\n\n"
                + "}\n\n", ModGenerator.genModTick());

        // mobs: a spawn branch per spawn item inside one useItem
        ModGenerator.genCustomMob("1200", "Big Chicken", "cow_egg", "Chick", "10", "mob/chicken.png", "5", "40");
        ModGenerator.genCustomMob("1201", "Big Pig", "pig_egg", "Piggy", "12", "mob/pig.png", "6", "20");
        String mobs = MainActivity.mCustomMobScript;
        assertTrue(mobs.startsWith("ModPE.setItem(1200,\"Big Chicken\",0,\"cow_egg\");\nPlayer.addItemCreativeInv(1200,1,0);\n\n"));
        // (?s) lets .* cross newlines. The \1 backreferences require that the same generated mob_
        // variable, with twelve digits, is used in every line of the branch.
        assertTrue(mobs.matches("(?s).*function useItem\\(x,y,z,itemId,block,side\\)\\{\n\tif\\(itemId==1200\\)\n\t\\{\n"
                + "\t\tvar (mob_\\d{12}) = Level.spawnMob\\(x\\+0.4,y\\+1,z\\+0.4,10,\"mob/chicken.png\"\\)\n"
                + "\t\tEntity.setMobSkin\\(\\1,\"mob/chicken.png\"\\);\n\t\tEntity.setRenderType\\(\\1,5\\);\n"
                + "\t\tEntity.setNameTag\\(\\1, \"Chick\"\\);\n\t\tEntity.setHealth\\(\\1, 40\\);\n\t\\}\n\n"
                + "\tif\\(itemId==1201\\).*"));

        // An empty mDeathHook gives no deathHook function.
        assertEquals("", ModGenerator.genDeathHook());
        // A non-empty mDeathHook is wrapped in deathHook unchanged.
        MainActivity.mDeathHook = "\tif(Entity.getEntityTypeId(victim)==10){\n\t}\n";
        assertEquals("function deathHook(attacker, victim) {\n\tif(Entity.getEntityTypeId(victim)==10){\n\t}\n}\n\n",
                ModGenerator.genDeathHook());
    }
}
