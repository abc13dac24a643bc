package com.talberen.mcpecenter.modmaker.entity;

/**
 * Bus event naming an editor kind (0 weapon, 1 armor, 2 food, 3 TNT, 4 block) and its label.
 */
public class Data {
    /**
     * num has no setter, so the editor kind is fixed once built; the no-argument constructor
     * leaves it 0.
     */
    private int num;
    private String txt;

    public Data() {
    }

    public Data(int num, String txt) {
        this.num = num;
        this.txt = txt;
    }

    public int getNum() {
        return num;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
