package app.ads;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The type of a geo-IP answer: a JSON object read as a map.
 */
public class MapTypeToken extends TypeToken<HashMap<String, Object>> {
}
