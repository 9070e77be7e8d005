/*
 * Classifies network traffic into one of three classes by linear scoring. Integer samples per
 * metric are cut into chunks of five and reduced to max, min, sum and diff (second chunk's sum
 * minus the first's). The result is either a positional list (buildFeatureVector) or a name-keyed
 * map (summarizeFeatureMap). Weights and intercepts come from a JSON array such as
 * MODEL_WEIGHTS_JSON. predictClass and predictTrafficClass score each class as weights times
 * features plus intercept, take the highest, and admit class 3 only when a packet count reaches a
 * threshold.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficPredictor {
    /**
     * UDP feature names in the key order the model weights use: send bytes, received packets,
     * received bytes, each as max, min, sum, diff; parseFeatureValues reads weights in this order
     * when given this array.
     */
    public static final String[] UDP_FEATURE_NAMES = {
            "udp_send_byte_max", "udp_send_byte_min", "udp_send_byte_sum", "udp_send_byte_diff",
            "udp_recv_pcks_max", "udp_recv_pcks_min", "udp_recv_pcks_sum", "udp_recv_pcks_diff",
            "udp_recv_byte_max", "udp_recv_byte_min", "udp_recv_byte_sum", "udp_recv_byte_diff"
    };

    /**
     * Statistic names for received Wi-Fi bytes, in the max, min, sum, diff order
     * appendStatFeatures produces.
     */
    public static final String[] WIFI_FEATURE_NAMES = {
            "wifi_recv_byte_max", "wifi_recv_byte_min", "wifi_recv_byte_sum", "wifi_recv_byte_diff"
    };

    /**
     * Three model entries labelled label_1 to label_3; each maps the twelve UDP feature names and
     * "intercept" to weights held as JSON strings, which is why the parsers cast values to String.
     */
    public static String MODEL_WEIGHTS_JSON = "[{\"udp_send_byte_max\": \"-0.0037094131678279824\", \"udp_recv_pcks_sum\": \"0.3647255623543896\", \"udp_recv_pcks_min\": \"0.03146108725789571\", \"intercept\": \"0.191498050826\", \"udp_send_byte_min\": \"-0.017723432932941176\", \"udp_send_byte_sum\": \"0.0009151909228574369\", \"label\": \"label_1\", \"game_end_packs_params\": \"400|15\", \"udp_recv_pcks_diff\": \"0.028890022967742807\", \"udp_recv_byte_diff\": \"-5.590248626912667e-05\", \"udp_recv_byte_max\": \"0.0034601414155725064\", \"udp_recv_pcks_max\": \"-0.07021383989422109\", \"udp_recv_byte_min\": \"-0.00439443531580455\", \"udp_recv_byte_sum\": \"-0.003420826985467513\", \"udp_send_byte_diff\": \"-7.625603550723445e-05\"}, {\"udp_send_byte_max\": \"-0.00033452994289891034\", \"udp_recv_pcks_sum\": \"-0.10216625744411108\", \"udp_recv_pcks_min\": \"1.072144959192659\", \"intercept\": \"-2.45607072098\", \"udp_send_byte_min\": \"0.009620581243270362\", \"udp_send_byte_sum\": \"-3.688387063669021e-05\", \"label\": \"label_2\", \"game_end_packs_params\": \"400|15\", \"udp_recv_pcks_diff\": \"-0.11289273332637377\", \"udp_recv_byte_diff\": \"0.00048622052177788836\", \"udp_recv_byte_max\": \"0.00012521770413324783\", \"udp_recv_pcks_max\": \"0.06420267408567866\", \"udp_recv_byte_min\": \"0.0029121990636029314\", \"udp_recv_byte_sum\": \"-0.0001680211150821404\", \"udp_send_byte_diff\": \"9.092310096762345e-05\"}, {\"udp_send_byte_max\": \"0.0006501898213012644\", \"udp_recv_pcks_sum\": \"-0.04198395807541821\", \"udp_recv_pcks_min\": \"0.5209395173413381\", \"intercept\": \"-2.80297073447\", \"udp_send_byte_min\": \"-0.006238475723121832\", \"udp_send_byte_sum\": \"-5.918690855870525e-05\", \"label\": \"label_3\", \"game_end_packs_params\": \"400|15\", \"udp_recv_pcks_diff\": \"-0.006900928904393104\", \"udp_recv_byte_diff\": \"-8.33446621852635e-06\", \"udp_recv_byte_max\": \"-0.00016234248945114134\", \"udp_recv_pcks_max\": \"0.0456119406257353\", \"udp_recv_byte_min\": \"-0.0035984434729394625\", \"udp_recv_byte_sum\": \"0.00032917116044083776\", \"udp_send_byte_diff\": \"-3.875230933334085e-05\"}]";

    /**
     * Appends four statistics of list to vector and returns that same vector. The list needs at
     * least six values so a second chunk exists. Example: [1,2,3,4,5,10,10] gives chunks [1..5]
     * and [10,10], so max 10, min 1, sum 35, diff 20 - 15 = 5.
     */
    private static List<Float> appendStatFeatures(List<Integer> list, List<Float> vector) {
        List<List<Integer>> packets = partitionIntegers(list, 5);
        float maxVal = (float) Collections.max(list);
        float minVal = (float)Collections.min(list);
        float sum = sum(list);
        // Only the first two chunks count; values past index 9 enter max, min and sum but not
        // diff.
        float diff = sum(packets.get(1)) - sum(packets.get(0));

        vector.add(maxVal); // max
        vector.add(minVal); // min
        vector.add(sum); // sum
        vector.add(diff); // diff
        return vector;

    }

    private static double sumDoubles(List<Double> values) {
        if (values.size() <= 0) {
            return 0;
        }
        double sum = 0;
        for (Double value : values) {
            sum += value;
        }
        return sum;
    }


    /**
     * Builds a 12-value vector: four statistics each for Wi-Fi received bytes, UDP sent bytes and
     * UDP received bytes, in that order, so weight lists given to predictClass must follow the
     * same positions.
     */
    public static List<Float> buildFeatureVector(List<Integer> wifiRecvByte,
                                                 List<Integer> udpSendByte,
                                                 List<Integer> udpRecvByte) {
        List<Float> features = new ArrayList<>();

        features = appendStatFeatures(wifiRecvByte, features);
        features = appendStatFeatures(udpSendByte, features);
        features = appendStatFeatures(udpRecvByte, features);
        return features;
    }

    /**
     * For each entry, a metric name mapped to a list of Integer samples, stores name_sum,
     * name_max, name_min and name_diff. Each list needs at least six values. A key such as
     * "udp_send_byte" yields names matching the model keys in MODEL_WEIGHTS_JSON.
     */
    private static Map<String, Float> buildSummaryFeatures(Map packetMap) {
        Map<String, Float> summary = new HashMap<>();

        for (Map.Entry entry : (Set<Map.Entry>) packetMap.entrySet()) {
            String key = (String) entry.getKey();
            List data = (List) entry.getValue();
            // The raw list goes through the String partitioner; its elements are never read as
            // strings and the chunks are cast back to Integer lists for summing.
            List<List<String>> packets = partitionStrings(data, 5); // chunks of 5 values
                Integer maxVal = (Integer) Collections.max(data);
                Integer minVal = (Integer) Collections.min(data);
                Float sum = sum(data);
                Float diff = sum((List<Integer>) (List) packets.get(1)) - sum((List<Integer>) (List) packets.get(0));
                summary.put(new StringBuilder(key).append("_sum").toString(), sum);
                summary.put(new StringBuilder(key).append("_max").toString(), maxVal.floatValue());
                summary.put(new StringBuilder(key).append("_min").toString(), minVal.floatValue());
                summary.put(new StringBuilder(key).append("_diff").toString(), diff);
        }
        return summary;
    }

    /**
     * Parses each entry's "intercept" as a float, in array order; a JSONException ends the loop
     * and returns what was parsed so far.
     */
    public static List<Float> parseIntercepts(JSONArray jsonarray) {
        List<Float> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                list.add(Float.valueOf((String) jsonObject.get("intercept")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the value under each key, in keys order, as a float, giving a weight list for
     * predictClass; a missing key ends the loop with the weights read before it.
     */
    public static List<Float> parseFeatureValues(JSONObject jsonObject, String[] keys) {
        List<Float> list = new ArrayList<>();
        try {
            for (String key : keys) {
                list.add(Float.valueOf((String) jsonObject.get(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Map<String, Float> summarizeFeatureMap(Map features) {
        return buildSummaryFeatures(features);
    }

    /**
     * Scores three classes as the dot product of featureVector with each weight list plus the
     * matching bias, writes them into the caller's scores list and returns a 1-based class.
     * Returns -1 when biases are null or fewer than three, or packetRatio is 0, which is a divisor
     * below.
     */
    public static int predictClass(List<Float> featureVector,
                                            List<Float> weightsClass1,
                                            List<Float> weightsClass2,
                                            List<Float> weightsClass3,
                                            List<Float> biasValues,
                                            List<Float> scores,
                                            float gamePackets,
                                            float requestPackets,
                                            float packetRatio) {
        if (biasValues == null || biasValues.size() < 3 || packetRatio == 0) {
            return -1;
        }
        scores.clear();
        float score1 = dotProduct(featureVector, weightsClass1) + biasValues.get(0);
        float score2 = dotProduct(featureVector, weightsClass2) + biasValues.get(1);
        float score3 = dotProduct(featureVector, weightsClass3) + biasValues.get(2);
        scores.add(score1);
        scores.add(score2);
        scores.add(score3);

        // indexOf finds the first maximum, so ties go to the lower class.
        int classIndex = scores.indexOf(Collections.max(scores));

        // Class 3 stays only when gamePackets / packetRatio reaches requestPackets. Example:
        // scores [0.2, 0.5, 0.9], gamePackets 300, packetRatio 2, requestPackets 200: 150 < 200,
        // so score 3 is dropped and class 2 is returned.
        if (classIndex + 1 == 3 && (gamePackets / packetRatio) >= requestPackets) {
            classIndex = 2;
        } else if (classIndex + 1 == 3) {
            // Removal leaves the caller's scores list with two entries.
            scores.remove(2);
            classIndex = scores.indexOf(Collections.max(scores));
        }
        return classIndex + 1;
    }

    /**
     * Scores each model entry as the sum of feature value times that entry's weight for the same
     * key plus its intercept, and returns a 1-based class under the class-3 rule of predictClass,
     * comparing gamePackets directly with requestPackets.
     */
    public static int predictTrafficClass(Map<String, Float> featureValues, JSONArray weightsOfModel, int gamePackets,
                                       List<Double> scores, float requestPackets) {
        scores.clear();
        int modelCount = weightsOfModel.length();
        for (int i = 0; i < modelCount; i++) {

            try {
                JSONObject weightFeatures = weightsOfModel.getJSONObject(i);
                // toString first, so intercepts stored as JSON strings or numbers both parse.
                float intercept = Float.parseFloat(weightFeatures.get("intercept").toString());
                float score = 0.0f;

                for (Map.Entry<String, Float> feature : featureValues.entrySet()) {
                    String key = feature.getKey();
                    double featureValue = feature.getValue();
                    // Every feature key must exist in the entry; otherwise JSONException skips the
                    // entry, no score is added, and later scores move down one index.
                    double weightValue = Double.parseDouble(weightFeatures.get(key).toString());
                    score += featureValue * weightValue;
                }

                score += intercept;
                scores.add(Double.valueOf(score));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no scores at all, Collections.max throws NoSuchElementException.
        int predictedClass = scores.indexOf(Collections.max(scores));//Predict the label of the traffic, like "1" "2"
        if (predictedClass + 1 == 3 && gamePackets >= requestPackets) {
            predictedClass = 2;
        } else if (predictedClass + 1 == 3) {
            scores.remove(2);
            predictedClass = scores.indexOf(Collections.max(scores));
        }
        return predictedClass + 1;
    }

    private static float mean(List<Integer> list) {
        return (float) sum(list) / (float) (list.size() * 1.0);
    }

    /**
     * Takes the middle element, or the mean of the two middle ones, by position; nothing is
     * sorted. Example: [1,3,5,7] gives (3 + 5) / 2 = 4.0.
     */
    private static double median(List<Integer> list) {
        int half = list.size() / 2;
        return (list.size() % 2 == 1) ? list.get(half) : ((double) (list.get(half - 1) + list.get(half)) / 2.0);
    }


    /**
     * Reads a "min-max" string under key and returns where value falls in it: "10-30" with 20
     * gives (20 - 10) / 20 = 0.5. Since "-" splits the bounds, both must be non-negative.
     */
    private static double normalizedPosition(String key, Float value, Map<String, Object> averages) {
        // Retrieve the range string, split by "-"
        String[] rangeValues = averages.get(key).toString().split("-");
        double min = Double.parseDouble(rangeValues[0]);
        double max = Double.parseDouble(rangeValues[1]);
        double range = max - min;

        // If range is 0, return 0 (to avoid division by zero)
        if (range == 0.0) {
            return 0.0;
        }
        return (value - min) / range;
    }

    /**
     * Returns -1 for a null list or differing sizes, a value a real dot product can also take;
     * [1,2] and [3,4] give 11.
     */
    private static float dotProduct(List<Float> vector1, List<Float> vector2) {
        if (vector1 == null || vector2 == null) {
            return -1.0F;
        }
        if (vector1.size() != vector2.size()) {
            return -1.0F;
        }
        float result = 0.0F;
        for (int i = 0; i < vector1.size(); i++) {
            result += vector1.get(i) * vector2.get(i);
        }
        return result;
    }

    private static double relu(double x) {
        return (x<0) ? 0.0 : x;
    }

    private static double sigmoid(double x) {
        return (1.0 / (1.0 + Math.exp(-x)));
    }

    /**
     * Divides each exponential by their sum, so [0, 0] gives [0.5, 0.5]; very large inputs
     * overflow Math.exp and give NaN.
     */
    private static List<Double> softmax(List<Double> values) {
        List<Double> result = new ArrayList<>(values);
        List<Double> last = new ArrayList<>();
        List<Double> out = new ArrayList<>();

        for (Double d : result) {
            last.add(Math.exp(d));
        }

        double sum_last = sumDoubles(last);

        for (Double d : result) {
            out.add(Math.exp(d) / sum_last);
        }

        return out;
    }

    /**
     * Cuts array into ceiling(length / size) consecutive chunks, the last shorter: 12 items with
     * size 5 give [0,5), [5,10), [10,12). Chunks are subList views backed by array; an empty list
     * gives none.
     */
    private static List<List<Integer>> partitionIntegers(List<Integer> array, int size) {
        int arrayLength = array.size();
        int totalChunks = (arrayLength + size - 1) / size;

        List<List<Integer>> parts = new ArrayList<>(totalChunks);
        for (int i = 0; i < totalChunks; i++) {
            int startIndex = i * size;
            int endIndex = startIndex + size;

            if (endIndex >= arrayLength) {
                endIndex = arrayLength;
            }
            List<Integer> part = array.subList(startIndex, endIndex);
            parts.add(part);
        }
        return parts;

    }

    private static List<List<String>> partitionStrings(List<String> array, int size) {
        int arrayLength = array.size();
        int totalChunks = (arrayLength + size - 1) / size;

        List<List<String>> parts = new ArrayList<>(totalChunks);
        for (int i = 0; i < totalChunks; i++) {
            int startIndex = i * size;
            int endIndex = startIndex + size;

            if (endIndex >= arrayLength) {
                endIndex = arrayLength;
            }
            List<String> part = array.subList(startIndex, endIndex);
            parts.add(part);
        }
        return parts;

    }

    /**
     * Sample standard deviation over n - 1: [2,4,4,4,5,5,7,9] has mean 5 and squared differences
     * summing to 32, so sqrt(32 / 7) ≈ 2.14. One value gives NaN.
     */
    private static double standardDeviation(List<Integer> packets) {
        double mean = mean(packets);
        double sqDiffSum = 0;
        for (Integer p : packets) {
            sqDiffSum += Math.pow(p - mean, 2.0);
        }
        return Math.sqrt(sqDiffSum / (packets.size() - 1));
    }

    /**
     * Totals in an int, so sums past Integer.MAX_VALUE wrap before conversion to float; an empty
     * list returns 0.
     */
    private static float sum(List<Integer> list) {
        if (list.size() > 0) {
            int sum = 0;
            for (Integer value : list) {
                sum += value;
            }
            return sum;
        }
        return 0.0F;
    }

    /**
     * Population variance over n: [2,4,4,4,5,5,7,9] gives 32 / 8 = 4; an empty list gives NaN.
     */
    public static double variance(List<Integer> list) {
       int length = list.size();
       double sum = 0;
       for (int i = 0; i < length; i++) {
           sum += list.get(i);
       }
       double average = sum / length;
       double total = 0;
       for (int i = 0; i < length; i++) {
           total += (list.get(i) - average) * (list.get(i) - average);
       }
       return total / length;
    }


}
