// Stand-in for the COS SDK's transfer sizes (com.tencent.cos.xml.transfer.TransferConfig).
package com.tencent.cos.xml.transfer;

/**
 * No stub reads these sizes, so they shape no upload, while the real SDK splits multipart uploads
 * and copies by them.
 */
public class TransferConfig {
    final long divisionForCopy;
    final long sliceSizeForCopy;
    final long divisionForUpload;
    final long sliceSizeForUpload;

    private TransferConfig(Builder b) {
        divisionForCopy = b.divisionForCopy;
        sliceSizeForCopy = b.sliceSizeForCopy;
        divisionForUpload = b.divisionForUpload;
        sliceSizeForUpload = b.sliceSizeForUpload;
    }

    public static class Builder {
        private long divisionForCopy = 5L * 1024 * 1024;
        private long sliceSizeForCopy = 5L * 1024 * 1024;
        private long divisionForUpload = 2L * 1024 * 1024;
        private long sliceSizeForUpload = 1024L * 1024;

        public Builder setDividsionForCopy(long division) {
            if (division > 0) {
                divisionForCopy = division;
            }
            return this;
        }

        public Builder setSliceSizeForCopy(long size) {
            if (size > 0) {
                sliceSizeForCopy = size;
            }
            return this;
        }

        public Builder setDivisionForUpload(long division) {
            if (division > 0) {
                divisionForUpload = division;
            }
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            if (size > 0) {
                sliceSizeForUpload = size;
            }
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
