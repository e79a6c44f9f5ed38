/*
 * Looks up display names and categories for package names from two remote services and returns
 * per-package maps holding "name" and, when known, "cid". fetchAppNames sends a plain form request
 * and reads a JSON "data" object. fetchCategories builds a key, splits it with random bits,
 * RC4-encrypts the request body and decrypts the reply with an MD5 of the selected characters.
 * Both methods swallow every failure and return whatever map they have built so far, often an
 * empty one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppCategoryFetcher {
	
	/**
	 * Only fetchAppNames uses this base; fetchCategories builds its own host.
	 */
	private static String baseUrl = "https://catalog.example/";
	/**
	 * Null until the first fetchCategories call, which fills it with the Base64 key or its MD5
	 * fallback; every later call reuses that value.
	 */
	private static String aesKey = null;
	
	/**
	 * The service's hosts are placeholders; the system property launcher.category.host (host:port)
	 * sends both calls to another server, such as the stand-in CategoryServer.
	 */
	private static String serverUrl(String url) {
		String host = System.getProperty("launcher.category.host");
		return host == null ? url : url.replaceFirst("//[^/]+/", "//" + host + "/");
	}

	private static String encodeText(String s) {
		// The input bytes come from the platform default charset, and the Base64 output bytes
		// become a String the same way.
		byte[] encBytes = Base64Codec.encode(s.getBytes());
		return new String(encBytes);
	}
	
	/**
	 * Each package that gets a non-empty name maps to {"name": name}, plus "cid" when the reply
	 * has one. Packages with no usable name are left out, and the map is empty on any network,
	 * parse or errno failure.
	 */
	public static Map<String,Map> fetchAppNames(Context context, List<String> pnLst) {
		Map<String, Map> result = new HashMap<String,Map>();
		try {
			String url = serverUrl(baseUrl) + "mintf/sortApp?need_cid=1&";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
	        for (String pn : pnLst) {
	        	// Each package becomes its own ks[] field, in list order, so a duplicate in the
	        	// list is sent twice.
	        	params.add(new BasicNameValuePair("ks[]", pn));
	        }
			params.add(new BasicNameValuePair("lang", LocaleUtils.getLanguage(context)));
			String body = new HttpRequester(context,
					10,
					AnimFlags.httpOption).request(url, params, true, null);
			if (!TextUtils.isEmpty(body)) {
				JSONObject response = new JSONObject(body);
				JSONObject dataJson = response.optJSONObject("data");
				// Only errno 0 is accepted; a missing errno reads as -1 and leaves the result
				// empty.
				int code = response.optInt("errno", -1);
				if (code == 0) {
					for (String pn : pnLst) {
						Map m = new HashMap();
						String name = "";
						// A value may be a bare name string or an object with name and cid, and
						// any other type leaves name empty. If "data" is absent, dataJson is null,
						// the call here throws, and the catch below returns the empty map.
						Object data = dataJson.opt(pn);
						if (data != null) {
	                        if (data instanceof String) {
	                            name = (String) data;
	                        } else if (data instanceof JSONObject) {
	                            JSONObject desc = (JSONObject) data;
	                            name = desc.optString("name");
	                            int cid = desc.optInt("cid", -1);
	                            // -1 is the optInt default, so a missing or non-numeric cid is
	                            // omitted rather than stored.
	                            if (cid != -1) {
	                            	m.put("cid", cid);
	                            }
	                        }
	            		}
						m.put("name", name);
						if (!TextUtils.isEmpty(name)) {
							result.put(pn, m);	
						}
					}
				}
			}
		} catch (Throwable ie) {
        }
		return result;
	}
	
	/**
	 * Each value in pLst is sent divided by 1000. The result maps every returned pName to a map
	 * that holds "name" and "cid" only when the server sent a category name, and to an empty map
	 * otherwise.
	 */
	public static Map<String,Map> fetchCategories(Context context, Map<String, Long> pLst) {
		Map<String, Map> result = new HashMap<String, Map>();
		try {
			if (TextUtils.isEmpty(aesKey)) {
				String key = null;
            	// key was just set to null, so this branch always runs and a fresh 192-bit AES key
            	// is generated and Base64-encoded.
            	if (TextUtils.isEmpty(key)) {
                    try {
                    	KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                        keyGen.init(192);
                        SecretKey secretKey = keyGen.generateKey();
                        byte[] b = secretKey.getEncoded();
                        key = new String(Base64Codec.encode(b));
                    } catch (Exception e) {
                        ErrorLogger.logErrorWithCause("Launcher.AppStore", "Failed"
                                + " to generate the aes key.",
                                e);
                    }
                }
            	// If generation failed or gave fewer than 16 characters, the key falls back to the
            	// MD5 of the package name plus the version name, which is the same on every run of
            	// that build.
            	if (TextUtils.isEmpty(key) || key.length() < 16) {
            		key = Md5Utils.md5(context.getPackageName()
                            + MarketUtils.getVersionName(context, context.getPackageName()));
            	}
            	aesKey = key;
            }
			// A new random split is drawn on every call, so p and enSec change per request even
			// with the cached key. If no bit comes up set, the mask is empty, new BigInteger("",
			// 2) throws, and the call returns an empty map.
			String[] ss = splitRandomBits(aesKey);
            // The 0/1 mask is read as binary, e.g. "101" becomes 5.
            BigInteger p = new BigInteger(ss[0], 2);
            // enSec is the RC4 key for both the request body and the reply: the uppercase MD5 of
            // the Base64 of the selected characters.
            String enSec = Md5Utils.md5(encodeText(ss[1])).toUpperCase();
            StringBuilder pkgs = new StringBuilder();
			for (Map.Entry<String, Long> e : pLst.entrySet()) {
				if (pkgs.length() > 0) {
					pkgs.append("|");
            	}
				// Entries are joined as name:value with "|", and each value is truncated by the
				// division, e.g. {a=5999, b=7000} gives "a:5|b:7" in the map's iteration order.
				pkgs.append(e.getKey()).append(":").append(e.getValue() / 1000l);
			}
			// The query parameter p carries the Base64 of "key:mask", with the full key and the
			// decimal mask together.
			String encrypParam = encodeText(aesKey + ":" + p);
			String language = LocaleUtils.getLanguage(context);
			StringBuilder url = new StringBuilder(serverUrl("https://categories.example/") + "app/classify"
					+ "?p=" + encrypParam
            		+ "&" + "l=" + language);
			String body = new HttpRequester(context,10).postEntity(url.toString(), 
	                    new StringEntity(Rc4Codec.encrypt("pkg=" + pkgs.toString(), enSec)),
	                    true, null, null);
			if (!TextUtils.isEmpty(body)) {
                // The reply is decrypted with the same enSec before parsing. A reply that doesn't
                // decrypt to JSON throws, and the map comes back empty.
                body = Rc4Codec.decrypt(body, enSec);
                JSONObject jObj2 = new JSONObject(body);
                JSONArray cates = jObj2.optJSONArray("cates");
                if (cates != null) {
                	for (int i = 0; i < cates.length(); i++) {
                		JSONObject appObj = cates.getJSONObject(i);
                		String pName = appObj.optString("pName");
                		if (!TextUtils.isEmpty(pName)) {
                    		Map m = new HashMap();
                    		String cName = appObj.optString("cName");
                    		if (!TextUtils.isEmpty(cName)) {
                    			m.put("name",cName);
                    			// Here clientId defaults to -1 when missing, whereas fetchAppNames
                    			// omits cid in that case.
                    			m.put("cid",appObj.optInt("clientId", -1));
                    		}
                    		// A later entry with the same pName overwrites an earlier one.
                    		result.put(appObj.optString("pName"), m);
                		}
                	}
                }
            }
		} catch (Throwable ie) {
        }
		 return result;
	}
	
	/**
	 * Splits the key into a random bit mask (starting at the first set bit)
	 * and the characters of the key selected by that mask.
	 */
	private static String[] splitRandomBits(String s) {
        String[] result = null;
        if (!TextUtils.isEmpty(s)) {
            char[] arrayOfChar = s.toCharArray();
            result = new String[2];
            StringBuilder sbFlag = new StringBuilder();
            StringBuilder sbCon = new StringBuilder();
            Random rand = new SecureRandom();
            int firstCharPos = -1;
            int i = 0;
            while (i < s.length()) {
                boolean usefulChar = rand.nextBoolean();
                // Bits before the first true one are dropped, so a non-empty mask always starts
                // with 1.
                if (usefulChar && firstCharPos == -1) {
                    firstCharPos = i;
                }
                if (firstCharPos >= 0) {
                    sbFlag.append(usefulChar ? "1" : "0");
                    if (usefulChar) {
                        // The character index is offset by firstCharPos: for bits 0,1,0,1 over
                        // "abcd", firstCharPos is 1, the mask is "101" and the picked characters
                        // are "ac". The index never exceeds i, so it stays in range.
                        sbCon.append(arrayOfChar[i - firstCharPos]);
                    }
                }
                i++;
            }
            result[0] = sbFlag.toString();
            result[1] = sbCon.toString();
        }
        return result;
    }
}
