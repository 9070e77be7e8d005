/*
 * Holds angles A to D and N plus a distance, and can be created only through Builder. build checks
 * each value, replaces invalid ones with defaults, and maps 360 to 0 for A to D. It then passes
 * itself to the private constructor, which copies the fields through private setters. Because
 * build corrects the Builder's own fields, a reused builder keeps the corrected values.
 */
package unnamed;

public class SlideConfig {

    private int degreeA;

    private int degreeB;

    /**
     * C and D are always both null or both set, and when set both lie in 0 to 359.
     */
    private Integer degreeC;

    private Integer degreeD;

    private int degreeN;

    private int distance;

    private void setDegreeA(int degreeA) {
        this.degreeA = degreeA;
    }

    private void setDegreeB(int degreeB) {
        this.degreeB = degreeB;
    }

    private void setDegreeC(Integer degreeC) {
        this.degreeC = degreeC;
    }

    private void setDegreeD(Integer degreeD) {
        this.degreeD = degreeD;
    }

    private void setDegreeN(int degreeN) {
        this.degreeN = degreeN;
    }

    private void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDegreeA() {
        return degreeA;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public Integer getDegreeC() {
        return degreeC;
    }

    public Integer getDegreeD() {
        return degreeD;
    }

    public int getDegreeN() {
        return degreeN;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "SlideConfig{" +
                "degreeA=" + degreeA +
                ", degreeB=" + degreeB +
                ", degreeC=" + degreeC +
                ", degreeD=" + degreeD +
                ", degreeN=" + degreeN +
                ", distance=" + distance +
                '}';
    }

    private SlideConfig(Builder builder) {
        setDegreeA(builder.degreeA);
        setDegreeB(builder.degreeB);
        setDegreeC(builder.degreeC);
        setDegreeD(builder.degreeD);
        setDegreeN(builder.degreeN);
        setDistance(builder.distance);
    }


    public static final class Builder {
        /**
         * These defaults are also the fallbacks that build restores.
         */
        private int degreeA = 90;
        private int degreeB = 0;
        private Integer degreeC = null;
        private Integer degreeD = null;
        private int degreeN = 45;
        private int distance = 200;

        /**
         * The valid range is 0 to 360 inclusive. 360 is later folded to 0 for A to D.
         */
        private boolean isOutOfRange(int degree) {
            return degree < 0 || degree > 360;
        }

        private void normalize360To0() {
            if (degreeA == 360) {
                degreeA = 0;
            }
            if (degreeB == 360) {
                degreeB = 0;
            }

            if (degreeC != null && degreeC == 360) {
                degreeC = 0;
            }

            if (degreeD != null && degreeD == 360) {
                degreeD = 0;
            }
        }

        public SlideConfig build() {
            // A and B are checked as a pair. If either is outside 0 to 360, both revert to 90 and
            // 0, so A 400 with B 30 becomes A 90, B 0.
            if (isOutOfRange(degreeA)
                    || isOutOfRange(degreeB)) {
                degreeA = 90;
                degreeB = 0;
            }

            // C and D must come as a pair. If only one is set, both are cleared, and if both are
            // set, either being out of range clears both. The second test runs only when C is set,
            // which after the first test means D is set too, so unboxing D there cannot throw.
            if ((degreeD == null && degreeC != null)
                    || (degreeD != null && degreeC == null)) {
                degreeC = null;
                degreeD = null;

            } else if (degreeC != null
                    && (isOutOfRange(degreeC) || isOutOfRange(degreeD))) {
                degreeC = null;
                degreeD = null;

            }

            // N is never folded, so a value of 360 is kept.
            if (isOutOfRange(degreeN)) {
                degreeN = 45;
            }

            // Only negative distances revert to 200; zero is accepted.
            if (distance < 0) {
                distance = 200;
            }

            // Folding runs after the range checks, so A 360 with B 180 builds A 0, B 180.
            normalize360To0();
            return new SlideConfig(this);
        }

        public Builder setDegreeA(int degreeA) {
            this.degreeA = degreeA;
            return this;
        }

        public Builder setDegreeB(int degreeB) {
            this.degreeB = degreeB;
            return this;
        }

        public Builder setDegreeC(Integer degreeC) {
            this.degreeC = degreeC;
            return this;
        }

        public Builder setDegreeD(Integer degreeD) {
            this.degreeD = degreeD;
            return this;
        }

        public Builder setDegreeN(int degreeN) {
            this.degreeN = degreeN;
            return this;
        }

        public Builder setDistance(int distance) {
            this.distance = distance;
            return this;
        }
    }

}
