/*
 * Holds one output point with long X and Y coordinates; RectConfig turns a PD of 1 into a U
 * command and any other PD into a D command.
 */
package com.selnolin.lensuncustomizpro.ui.views.drawplt;

public class PLTPoint {
    public long X ;
    public long Y ;
    public Byte PD;
    Byte SP;

    public long getX() {
        return X;
    }

    /**
     * The setter takes an int, which is widened into the long field.
     */
    public void setX(int x) {
        this.X = x;
    }

    public long getY() {
        return Y;
    }

    public void setY(int y) {
        this.Y = y;
    }

    public Byte getPD() {
        return PD;
    }

    public void setPD(Byte PD) {
        this.PD = PD;
    }

    public Byte getSP() {
        return SP;
    }

    public void setSP(Byte SP) {
        this.SP = SP;
    }

    @Override
    public String toString() {
        return "PLTPoint{" +
                "X=" + X +
                ", Y=" + Y +
                ", PD=" + PD +
                ", SP=" + SP +
                '}';
    }
}
