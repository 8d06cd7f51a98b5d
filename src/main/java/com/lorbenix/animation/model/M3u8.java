/*
 * Turns a playlist text into its list of media segments and into a rewritten copy whose segments
 * point at numbered local URLs. Both static methods walk the text line by line and use one marker:
 * a #EXTINF tag arms it, and the next line that does not start with "#" is taken as that tag's
 * segment, then the marker is cleared. readFrom keeps the segment lines in a list that the class
 * carries across Android components through Parcelable. getLocal keeps every line and swaps only
 * each segment line for a local address. main runs readFrom on sample data and prints the result
 * next to the raw lines.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the ordered segment lines, so a parcel round trip carries just that list.
 */
public class M3u8 implements Parcelable{
    /**
     * Segment lines in playlist order, trimmed, one entry per #EXTINF tag that was followed by a
     * segment line.
     */
    private List<String> extinfs;

    /**
     * Private, so code outside this class gets instances only from readFrom or from CREATOR.
     */
    private M3u8() {
        this.extinfs = new ArrayList<>();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; the name CREATOR and its static final
     * form are what the Parcelable contract expects.
     */
    public static final Creator<M3u8> CREATOR = new Creator<M3u8>() {
        @Override
        public M3u8 createFromParcel(Parcel source) {
            // Delegates to the private Parcel constructor, which reads the list that writeToParcel
            // wrote.
            return new M3u8(source);
        }

        @Override
        public M3u8[] newArray(int size) {
            return new M3u8[size];
        }
    };

    /**
     * Must read exactly what writeToParcel writes, in the same order; the list is its only
     * content.
     */
    private M3u8(Parcel in) {
        this.extinfs = new ArrayList<>();
        // readList appends into the list already created above. The class loader is only consulted
        // for values the Parcel can't handle natively, which plain strings are not.
        in.readList(this.extinfs,ArrayList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single list field; flags are not needed because nothing else is written.
        dest.writeList(this.extinfs);
    }

    /**
     * Returns the live internal list, not a copy, so changes a caller makes show up in this object
     * and in later parcels.
     */
    public List<String> getExtinfs() {
        return extinfs;
    }

    /**
     * 读取sm3u8文件，每个item会存放到本地，生成新的m3u8
     */
    public static String getLocal(String playlist, String dir, String host, int port){
        StringBuilder local = new StringBuilder();
        // split drops trailing empty strings, so blank lines at the end of the text are not
        // copied. Lines ending in "\r\n" keep their "\r", and tag lines are written out with it.
        String[] items = playlist.split("\n");
        // "-1" means no #EXTINF is waiting for its segment. Only the test against "-1" is used;
        // the text stored after the colon plays no other part.
        String key = "-1";

        // An empty or null host falls back to the loopback address. port and dir go into the URL
        // as given, so dir needs its own leading "/" to separate it from the port.
        if (TextUtils.isEmpty(host)){
            host = "127.0.0.1";
        }

        // Counts rewritten segments. It is pre-incremented when used, so the names start at 1 and
        // follow playlist order, whatever the segment URLs were.
        int j=0;
        //读取ts路径
        for (int i=0; i<items.length; i++){
            String item = items[i];
            // The tag line itself is kept as it is, so durations and other attributes reach the
            // new playlist unchanged.
            if (item.startsWith("#EXTINF:")){
                // Takes the text between the first and the second colon, e.g. "7.879," from
                // "#EXTINF:7.879,".
                key = item.split(":")[1];
                local.append(item+"\n");
            }else{
                // The first line after an EXTINF tag that is not itself a tag is taken as its
                // segment, even a blank line. Tag lines in between are copied unchanged.
                if (!"-1".equals(key) && !item.startsWith("#")){
                    // The original segment text is dropped completely; only the running number
                    // decides the local file name. Three segments give 1.j, 2.j and 3.j under the
                    // same dir.
                    local.append("http://"+host+":"+port+dir+"/"+(++j)+".j\n");
                    // Reset after the segment line, so only that line is rewritten. Any later
                    // line is copied as ordinary text.
                    key = "-1";
                }else{
                    // Header tags, #EXT-X-DISCONTINUITY and #EXT-X-ENDLIST land here and are
                    // copied. So are non-tag lines that come while no #EXTINF is waiting.
                    local.append(item+"\n");
                }
            }
        }
        // The result has one line for each input line, up to the dropped trailing blanks, and ends
        // with "\n".
        return local.toString();
    }

    /**
     * 读取sm3u8文件之后会进行解析，识别出里面的ts文件索引
     * @param playlist sm3u8文件内容
     */
    public static M3u8 readFrom(String playlist){
        // Starts empty, so a playlist without #EXTINF tags gives an object with an empty list, not
        // null.
        M3u8 m3u8 = new M3u8();
        // The same line splitting as getLocal, so entry k here is the segment that getLocal
        // renames to k+1 for the same input.
        String[] items = playlist.split("\n");
        // Same marker as in getLocal: "-1" while no tag is waiting for its segment.
        String key = "-1";

        //读取ts路径
        for (int i=0; i<items.length; i++){
            String item = items[i];
            if (item.startsWith("#EXTINF:")){
                // Only arms the marker; the duration is not kept in the result.
                key = item.split(":")[1];
            }else{
                // Tag lines between an #EXTINF and its segment are skipped without clearing the
                // marker. A blank line in that place is taken as the segment and stored as an
                // empty string.
                if (!"-1".equals(key) && !item.startsWith("#")){
                    // trim removes a trailing "\r" and surrounding spaces, so the entries come out
                    // clean even from "\r\n" text.
                    m3u8.extinfs.add(item.trim());
                    // Clearing the marker means only the first non-tag line after each tag is
                    // collected, one entry per tag.
                    key = "-1";
                }
            }
        }
        // The list keeps playlist order, the same order the numbered names in getLocal follow.
        return m3u8;
    }


    /**
     * Runs readFrom on a fixed sample playlist so the parse can be checked by hand against the raw
     * lines.
     */
    public static void main(String[] args){

        // A playlist with several #EXT-X-DISCONTINUITY blocks, each block being a run of #EXTINF
        // and URL pairs for one source file, closed by #EXT-X-ENDLIST.
        String data = "#EXTM3U\n" +
                "#EXT-X-TARGETDURATION:30\n" +
                "#EXT-X-VERSION:3\n" +
                "#EXTINF:7.879,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=0&end=7.799&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:34.2,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=7.799&end=41.999&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:26.441,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=41.999&end=68.44&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:25.16,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=68.44&end=93.6&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:26.28,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=93.6&end=119.88&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:28.24,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=119.88&end=148.12&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:30.2,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=148.12&end=178.32&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:30.32,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=178.32&end=208.64&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:25.239,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=208.64&end=233.879&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:28.641,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=233.879&end=262.52&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXTINF:32.013,\n" +
                "http://203.0.113.81/ipad?file=/121/143/Yn5NgEfrXiW2KjL1xt6AC6.mp4&start=262.52&end=294.613&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_1\n" +
                "#EXT-X-DISCONTINUITY\n" +
                "#EXTINF:6.52,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=0&end=6.44&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:27.199,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=6.44&end=33.639&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:25.16,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=33.639&end=58.799&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:25.761,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=58.799&end=84.56&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:29.36,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=84.56&end=113.92&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:26.319,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=113.92&end=140.239&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:31.121,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=140.239&end=171.36&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:26,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=171.36&end=197.36&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:32.96,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=197.36&end=230.32&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:28.88,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=230.32&end=259.2&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:28.04,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=259.2&end=287.24&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXTINF:11.845,\n" +
                "http://203.0.113.81/ipad?file=/131/133/jz65j40U5UYak5n8tzggH.mp4&start=287.24&end=299.165&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_2\n" +
                "#EXT-X-DISCONTINUITY\n" +
                "#EXTINF:8.2,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=0&end=8.12&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:28.44,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=8.12&end=36.56&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:26.239,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=36.56&end=62.799&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:29.121,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=62.799&end=91.92&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:25.079,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=91.92&end=116.999&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:26.641,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=116.999&end=143.64&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:28.519,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=143.64&end=172.159&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:25.121,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=172.159&end=197.28&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:27.76,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=197.28&end=225.04&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:25.96,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=225.04&end=251&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:29.28,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=251&end=280.28&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXTINF:19.083,\n" +
                "http://203.0.113.81/ipad?file=/246/63/cQZxUgev0neKuj7msjGiD5.mp4&start=280.28&end=299.443&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_3\n" +
                "#EXT-X-DISCONTINUITY\n" +
                "#EXTINF:6.16,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=0&end=6.08&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.84,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=6.08&end=31.92&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.079,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=31.92&end=56.999&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:26.201,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=56.999&end=83.2&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.76,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=83.2&end=108.96&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.279,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=108.96&end=134.239&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:28.041,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=134.239&end=162.28&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.08,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=162.28&end=187.36&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:27.159,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=187.36&end=214.519&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.64,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=214.519&end=240.159&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.761,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=240.159&end=265.92&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:25.68,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=265.92&end=291.6&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXTINF:7.207,\n" +
                "http://203.0.113.81/ipad?file=/194/108/MueRTiDuKe3pVKfytPqnx4.mp4&start=291.6&end=298.887&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_4\n" +
                "#EXT-X-DISCONTINUITY\n" +
                "#EXTINF:5.96,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=0&end=5.88&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:27.599,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=5.88&end=33.479&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:25.921,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=33.479&end=59.4&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:28.08,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=59.4&end=87.48&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:34.199,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=87.48&end=121.679&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:25.041,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=121.679&end=146.72&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:30.32,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=146.72&end=177.04&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:27.44,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=177.04&end=204.48&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:25.16,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=204.48&end=229.64&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:26.32,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=229.64&end=255.96&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXTINF:29.053,\n" +
                "http://203.0.113.81/ipad?file=/162/253/VHzxcEaiLVXCgWhiFkAdJ4.mp4&start=255.96&end=285.093&ch=tv&cateCode=115102;115103;115105&uid=null&plat=h5&pt=2&pg=null&vid=1006935&eye=0&sig=SIG_PLACEHOLDER_5\n" +
                "#EXT-X-ENDLIST";

        // Split separately only to print the raw lines; readFrom does its own split.
        String[] m3u8Items = data.split("\n");
        // Each #EXTINF and URL pair in the sample becomes one list entry. The discontinuity and
        // header tags add none.
        M3u8 m3u8 = M3u8.readFrom(data);
        // print leaves no line break, so the first raw line printed below continues on the same
        // output line as the count.
        System.out.print("list : " + m3u8.extinfs.size());

        // Prints every raw line with a "----dev" suffix, tags included, so the dump can be
        // compared with the parsed count.
        for (int i=0; i < m3u8Items.length; i++){
            System.out.println(m3u8Items[i] + "----dev");
        }
    }
}
