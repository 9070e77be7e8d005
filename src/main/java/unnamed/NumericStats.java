/*
 * Holds nineteen numeric values, twelve long and seven int, each with a plain setter and no
 * validation or derived logic. Fields start at 0 by Java default, so any value never set reads as
 * 0.
 */
package unnamed;

public class NumericStats
{
    /**
     * Setters store their arguments unchanged, with no check on sign or range.
     */
    private long metricA;
    private long metricB;
    private long metricC;
    private long metricD;
    private long metricE;
    /**
     * The count fields are int while the metric fields are long, so a count held in a long needs
     * an explicit narrowing cast at the call site.
     */
    private int countF;
    private long metricG;
    private int countH;
    private long metricI;
    private int countJ;
    private long metricK;
    private int countL;
    private long metricM;
    private int countN;
    private long metricO;
    private int countP;
    private long metricQ;
    private int countR;
    private long metricS;

    /**
     * Only metricB, countF and metricG have getters; the other sixteen fields can be set but are
     * not read back by any method of this class.
     */
    public long getMetricB() {
        return metricB;
    }
    
    public void setCountF(final int countF) {
        this.countF = countF;
    }
    
    public void setMetricA(final long metricA) {
        this.metricA = metricA;
    }
    
    public int getCountF() {
        return this.countF;
    }
    
    public void setCountH(final int countH) {
        this.countH = countH;
    }
    
    public void setMetricB(final long metricB) {
        this.metricB = metricB;
    }
    
    public long getMetricG() {
        return this.metricG;
    }
    
    public void setCountJ(final int countJ) {
        this.countJ = countJ;
    }
    
    public void setMetricC(final long metricC) {
        this.metricC = metricC;
    }
    
    public void setCountL(final int countL) {
        this.countL = countL;
    }
    
    public void setMetricD(final long metricD) {
        this.metricD = metricD;
    }
    
    public void setCountN(final int countN) {
        this.countN = countN;
    }
    
    public void setMetricE(final long metricE) {
        this.metricE = metricE;
    }
    
    public void setCountP(final int countP) {
        this.countP = countP;
    }
    
    public void setMetricG(final long metricG) {
        this.metricG = metricG;
    }
    
    public void setCountR(final int countR) {
        this.countR = countR;
    }
    
    public void setMetricI(final long metricI) {
        this.metricI = metricI;
    }
    
    public void setMetricK(final long metricK) {
        this.metricK = metricK;
    }
    
    public void setMetricM(final long metricM) {
        this.metricM = metricM;
    }
    
    public void setMetricO(final long metricO) {
        this.metricO = metricO;
    }
    
    public void setMetricQ(final long metricQ) {
        this.metricQ = metricQ;
    }
    
    public void setMetricS(final long metricS) {
        this.metricS = metricS;
    }
}
