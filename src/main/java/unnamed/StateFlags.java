/*
 * Mutable holder of six independent boolean flags, each with a getter and a setter. Setting one
 * flag never changes another.
 */
package unnamed;

public class StateFlags {

    /**
     * Every flag starts false, so a new instance reports false from each getter until its setter
     * is called.
     */
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean flagC = false;
    private boolean flagD = false;
    private boolean flagE = false;
    private boolean flagF = false;

    public boolean getFlagE() {
        return flagE;
    }

    public boolean getFlagC() {
        return flagC;
    }

    public boolean getFlagF() {
        return flagF;
    }

    public boolean getFlagB() {
        return flagB;
    }

    public boolean getFlagA() {
        return flagA;
    }

    public boolean getFlagD() {
        return flagD;
    }


    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }
}
