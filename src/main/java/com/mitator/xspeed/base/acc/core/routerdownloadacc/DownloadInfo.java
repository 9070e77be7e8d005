/*
 * Plain data model that Gson fills from a JSON response: the top level carries meta, model, a
 * numeric code and a data object, and data holds a game id plus a list of file entries, each with
 * path, md5, extra meta, url, platform and size. The @SerializedName annotations tie each field to
 * its JSON key, so renaming a Java field leaves the wire format unchanged but editing an
 * annotation string does not. Every type is a mutable bean with getters, setters and a toString
 * that joins all of its fields.
 */
package com.mitator.xspeed.base.acc.core.routerdownloadacc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadInfo {
    @SerializedName("meta")
    private String meta;
    @SerializedName("model")
    private String model;
    @SerializedName("data")
    private DataBean data;
    /**
     * Starts at -1, so a response with no "code" key, parsed through the default constructor,
     * reads back as -1 rather than 0; a JSON "code": 0 overwrites it to 0.
     */
    @SerializedName("code")
    private int code = -1;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMeta() {
        return meta;
    }

    public String getModel() {
        return model;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "DownloadInfo{meta='" + meta + "'model='" + model + "'data=" + data + "code=" + code + "}";
    }

    /**
     * Holds the payload under the "data" key; either field stays null when its key is missing from
     * the JSON, so callers of getFilelist must allow for null as well as an empty list.
     */
    public static class DataBean {
        @SerializedName("gameid")
        private String gameid;
        @SerializedName("filelist")
        private List<FilelistBean> filelist;

        public List<FilelistBean> getFilelist() {
            return filelist;
        }

        public String getGameid() {
            return gameid;
        }

        public void setFilelist(List<FilelistBean> filelist) {
            this.filelist = filelist;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        @Override
        public String toString() {
            return "DataBean{gameid='" + gameid + "'filelist=" + filelist + "}";
        }

        public static class FilelistBean {
            @SerializedName("fpath")
            private String fpath;
            @SerializedName("md5")
            private String md5;
            @SerializedName("extmeta")
            private String extmeta;
            @SerializedName("url")
            private String url;
            @SerializedName("platform")
            private String platform;
            /**
             * Declared as int, so the JSON size must fit in 32 bits; a value above 2147483647
             * makes Gson fail the parse instead of truncating, and a missing key leaves 0.
             */
            @SerializedName("size")
            private int size;

            public String getExtmeta() {
                return extmeta;
            }

            public String getFpath() {
                return fpath;
            }

            public String getMd5() {
                return md5;
            }

            public String getPlatform() {
                return platform;
            }

            public int getSize() {
                return size;
            }

            public String getUrl() {
                return url;
            }

            public void setExtmeta(String extmeta) {
                this.extmeta = extmeta;
            }

            public void setFpath(String fpath) {
                this.fpath = fpath;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return "FilelistBean{fpath='" + fpath + "'md5='" + md5 + "'extmeta='" + extmeta + "'url='" + url + "'platform='" + platform + "'size=" + size + "}";
            }
        }
    }
}
