/*
 * Sends one HTTP request on a background thread and keeps the response body as lines along with
 * the status code. doConnectThread starts a thread that runs doConnectWithTimeout. That method
 * opens the connection, forwards selected caller headers, writes a body for POST, PUT and PATCH,
 * reads the reply, and in its finally block stores the code and disconnects. The result code is
 * shared between threads through an AtomicInteger that starts at 0. Every string the request uses
 * comes from a static table decoded once at class load, and every index into it comes from
 * intConstants.
 */
package net.ralrevel.reconnect.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.eq2online.console.Log;

public class HttpStateData
{
	/**
	 * Filled line by line on the worker thread. Nothing in this class clears it, so a second
	 * request on the same instance appends after the earlier lines.
	 */
	private List<String> responseList = new LinkedList<String>();
	private EnumHttpMethod httpMethod;
	private String url;
	private String postData;
	/**
	 * Assigned once the URL opens and disconnected in the finally block, so after a request it
	 * refers to a closed connection.
	 */
	private HttpURLConnection connection;
	/**
	 * Only assigned in the constructor; getContent returns this value unchanged.
	 */
	private String responseContent;
	/**
	 * Written by the worker's finally block and read by getResponseCode from other threads; it
	 * stays 0 until a result is stored.
	 */
	private AtomicInteger responseCode = new AtomicInteger(0);

	private static final String HTTP_CONTENT_TYPE;
	public static final String HTTP_PREFIX;

	private static int[] intConstants;
	private static String[] encodedStrings;
	private static String[] decodedStrings;

	static
	{
		// Must run first, because loading and decoding the string table both index through
		// intConstants.
		initIntConstants();
		try
		{
			loadStringSource();
			initDecodedStrings();
		}
		catch (Exception e)
		{
			// The table is not in this build's file name: the strings stay null.
			e.printStackTrace();
			// Same length as the decoded table, so the reads through intConstants[24] and [25]
			// below stay in range and simply yield null.
			decodedStrings = new String[intConstants[26]];
		}
		HTTP_CONTENT_TYPE = decodedStrings[intConstants[24]];
		HTTP_PREFIX = decodedStrings[intConstants[25]];
	}

	public HttpStateData(EnumHttpMethod httpMethod, String url, String postData)
    {
    	// Set from the decoded table, so it is null whenever decoding failed.
    	this.responseContent = decodedStrings[intConstants[0]];
    	this.httpMethod = httpMethod;
    	this.url = url;
    	this.postData = postData;
    }

	public List<String> getResponseList()
    {
    	return this.responseList;
    }

	private void doConnectWithTimeout(final Map<String, Object> headers)
    {
    	// One value serves as both the connect timeout and the read timeout further down.
    	int timeout = intConstants[13];
	    // Result kept if no response code is ever read, for example when opening the URL throws.
	    int resultCode = intConstants[1];

	    try
	    {
	    	String encoding = decodedStrings[intConstants[2]];

	    	URL websiteUrl = new URL(this.url);
	    	URLConnection connection = websiteUrl.openConnection();
	    	this.connection = (HttpURLConnection)connection;
	    	HttpURLConnection httpConn = this.connection;

	    	// Started before anything is sent. It receives the current worker thread, the
	    	// connection and the shared code holder; what it does with them is defined in
	    	// InterruptThread.
	    	Thread t = new Thread(new InterruptThread(Thread.currentThread(), connection, this.responseCode));
	    	t.start();

			httpConn.setRequestProperty(decodedStrings[intConstants[3]], encoding);

			// Only caller headers whose key starts with a table prefix are forwarded, after that
			// prefix is rewritten.
			for (Map.Entry<String, Object> entry : headers.entrySet())
			{
				String key = entry.getKey();

				if (key.startsWith(decodedStrings[intConstants[4]]))
				{
					// replaceFirst treats its first argument as a regular expression, not as
					// literal text.
					key = key.replaceFirst(decodedStrings[intConstants[5]], decodedStrings[intConstants[6]]);

					// The key is lower-cased before the comparison, so one header name is skipped
					// in any letter case. Values that are not Strings are dropped silently.
					if (!key.toLowerCase().equals(decodedStrings[intConstants[7]]) && entry.getValue() instanceof String)
					{
						httpConn.setRequestProperty(key, (String)entry.getValue());
					}
				}
			}

			httpConn.setInstanceFollowRedirects(intConstants[2] != 0);
			httpConn.setRequestMethod(this.httpMethod.toString());
			if (this.httpMethod == EnumHttpMethod.POST || this.httpMethod == EnumHttpMethod.PUT || this.httpMethod == EnumHttpMethod.PATCH)
			{
				connection.setDoOutput(intConstants[2] != 0);

				// If the caller supplied this entry, its value is cast to String and used.
				// Otherwise a value is built from a table prefix followed by the request encoding.
				if (headers.containsKey(decodedStrings[intConstants[8]]))
				{
					httpConn.setRequestProperty(decodedStrings[intConstants[9]], (String)headers.get(decodedStrings[intConstants[10]]));
				}
				else
				{
					httpConn.setRequestProperty(decodedStrings[intConstants[11]], String.valueOf(new StringBuilder(decodedStrings[intConstants[12]]) + encoding));
				}

				// getOutputStream opens the connection and sends the request. The stream is closed
				// in finally even if the write throws, and close errors are swallowed so they
				// cannot hide the write error.
				OutputStream os = null;
				try
				{
					os = httpConn.getOutputStream();
					// getBytes with a charset name can throw UnsupportedEncodingException, which
					// the matching catch below maps to its own code.
					os.write(this.postData.getBytes(encoding));
				} 
				finally
				{
					if (os != null)
					{
						try
						{
							os.close();
						}
						catch (IOException ex)
						{
						}
					}
				}
			}

			httpConn.setConnectTimeout(timeout);
	        httpConn.setReadTimeout(timeout);

			// Once getOutputStream has run for a body, the connection is already open and this
			// call does nothing.
			httpConn.connect();
			
        	// Read before getInputStream, so the code survives when that call throws for an error
        	// status.
        	resultCode = httpConn.getResponseCode();
        	
			InputStream httpResponseStream = httpConn.getInputStream();

			// Pick the charset for reading the response out of a response header; without that header the default stays
			String headerValue = httpConn.getHeaderField(decodedStrings[intConstants[14]]);
			encoding = decodedStrings[intConstants[15]];
			// A missing header gives an empty array, so the loop is skipped and the default
			// encoding stays.
			String[] headerParts = headerValue == null ? new String[intConstants[0]] : headerValue.replace(decodedStrings[intConstants[16]], decodedStrings[intConstants[17]]).split(decodedStrings[intConstants[18]]);
			for (String s : headerParts)
			{
				if (s.startsWith(decodedStrings[intConstants[19]]))
				{
					// Keeps the part after the separator of the first matching piece. The loop
					// breaks there, so later matches are ignored.
					encoding = s.split(decodedStrings[intConstants[20]], intConstants[3])[intConstants[2]];
					break;
				}
			}

			// The default comes from the table and is null if its entry failed to decode. In that
			// case the body is never read and the list stays empty.
			if (encoding != null)
			{
				BufferedReader reader = null;
				
				try
				{
					// An unknown charset name from the server makes this throw
					// UnsupportedEncodingException.
					reader = new BufferedReader(new InputStreamReader(httpResponseStream, encoding));
					
					String line;
					
					while ((line = reader.readLine()) != null)
					{
						this.responseList.add(line);

		            }
		        }
				finally
				{
					if (reader != null)
					{
						try
						{
							reader.close();
						}
						catch (IOException ex)
						{
						}
						
					}
				}

			}
        }
	    catch (MalformedURLException ex)
	    {
	    	// These three exceptions all extend IOException, so their catches must come before the
	    	// general one or Java rejects the code. Each maps to its own code from intConstants.
	    	resultCode = intConstants[21];
	    }
        catch (ProtocolException ex)
        {
        	resultCode = intConstants[22];
        }
        catch (UnsupportedEncodingException ex)
	    {
	    	resultCode = intConstants[23];
	    }
        catch (IOException ex)
        {
        	// The exception is both printed to standard output and sent to the console log.
        	System.out.print(ex);
        	Log.info(ex);
        	// getInputStream throws for a 4xx or 5xx answer: its code, read above, stays
        	if (resultCode < HttpURLConnection.HTTP_BAD_REQUEST)
        	{
        		resultCode = intConstants[1];
        	}
        }
        finally
        {
        	// lazySet makes the value visible to other threads eventually, without a full memory
        	// barrier. A poller may briefly still see the old value.
        	this.responseCode.lazySet(resultCode);
        	if (this.connection != null)
        	{
	        	// Runs after errors too. When the URL could not be opened, connection is still
	        	// null and nothing is disconnected.
	        	this.connection.disconnect();
        	}
        }
    }

	public HttpURLConnection getConnection()
    {
    	return this.connection;
    }

	public int getResponseCode()
    {
    	return this.responseCode.get();
    }

	public String getContent()
    {
    	return this.responseContent;
    }

	public void doConnectThread(final Map<String, Object> headers)
    {
    	// Returns at once. The caller learns that the request has finished only by watching
    	// getResponseCode.
    	Thread t = new Thread(new Runnable() { @Override public void run() { HttpStateData.this.doConnectWithTimeout(headers); }});
	    t.start();
    }
	
	private static void initIntConstants() {
		// The values are computed at class load from the expressions below rather than written as
		// literals.
		intConstants = new int[46];
		intConstants[0] = (0x26 ^ 0x34) & ~(0x24 ^ 0x36);
		intConstants[1] = -" ".length();
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0x4A ^ 0x24 ^ (0xF4 ^ 0x9E);
		intConstants[6] = 0xBB ^ 0xBE;
		intConstants[7] = 85 + 108 - 148 + 136 ^ 26 + 28 - -98 + 27;
		intConstants[8] = 0x90 ^ 0x97;
		intConstants[9] = 101 + 173 - 197 + 111 ^ 7 + 20 - 26 + 179;
		intConstants[10] = 0xBA ^ 0xB3;
		intConstants[11] = 99 + 135 - 109 + 20 ^ 5 + 91 - -17 + 42;
		intConstants[12] = 0x54 ^ 0x43 ^ (0xB0 ^ 0xAC);
		intConstants[13] = -(~0x503 & 0x2D4B) & (~0x10 & 0x3BDF);
		intConstants[14] = 0x28 ^ 0x2 ^ (0x39 ^ 0x1F);
		intConstants[15] = 83 + 13 - -9 + 28 ^ 75 + 89 - 86 + 58;
		intConstants[16] = 0x8A ^ 0xC6 ^ (0xF9 ^ 0xBB);
		intConstants[17] = 0x89 ^ 0x86;
		intConstants[18] = 0x5B ^ 0x37 ^ (0x6F ^ 0x13);
		intConstants[19] = 0xCD ^ 0xAB ^ (0xE8 ^ 0x9F);
		intConstants[20] = 0x19 ^ 0x5A ^ (0x27 ^ 0x76);
		intConstants[21] = -"  ".length();
		intConstants[22] = -"   ".length();
		intConstants[23] = -(0xB1 ^ 0xB5);
		intConstants[24] = 0xB7 ^ 0xA4;
		intConstants[25] = 0x35 ^ 0x21;
		intConstants[26] = 0x9E ^ 0x8A ^ " ".length();
		intConstants[27] = 78 + 68 - 37 + 79 ^ 16 + 101 - 73 + 126;
		intConstants[28] = 0x7C ^ 0x6B;
		intConstants[29] = 0xB6 ^ 0xA4 ^ (0xB ^ 0x1);
		intConstants[30] = 0x45 ^ 0x42 ^ (0xA0 ^ 0xBE);
		intConstants[31] = 68 + 3 - 33 + 153 ^ 47 + 156 - 39 + 1;
		intConstants[32] = 10 + 69 - -44 + 17 ^ 58 + 131 - 86 + 48;
		intConstants[33] = 0xA9 ^ 0xB5;
		intConstants[34] = 0x10 ^ 0x61 ^ (0x75 ^ 0x19);
		intConstants[35] = 0x12 ^ 0xC;
		intConstants[36] = 0x45 ^ 0x5A;
		intConstants[37] = 0x54 ^ 0x74;
		intConstants[38] = 0xE ^ 0x61 ^ (0x68 ^ 0x26);
		intConstants[39] = 0xBF ^ 0x9D;
		intConstants[40] = 0 ^ 0x23;
		intConstants[41] = 0x42 ^ 0xE ^ (0x52 ^ 0x3A);
		intConstants[42] = 0x32 ^ 0x17;
		intConstants[43] = 59 + 79 - 110 + 150 ^ 3 + 91 - -32 + 22;
		intConstants[44] = 47 + 112 - 16 + 85 ^ 193 + 159 - 168 + 11;
		intConstants[45] = 0x60 ^ 0x48;
	}
	
	// Takes the encoded string table from the source file name found in the stack trace
	private static void loadStringSource() {
		// Takes the source file name from a stack frame of a fresh exception. If that name is null
		// or lacks the markers, this throws and the static block's catch takes over.
		String src = new Exception().getStackTrace()[intConstants[0]].getFileName();
		int start = src.indexOf("") + intConstants[2];
		int end = src.lastIndexOf("");
		encodedStrings = src.substring(start, end).split("");
	}
	
	private static String decryptXor(String str, final String key)
    {
		// Base64-decodes the input and reads the bytes as UTF-8 before the XOR step, so the key
		// applies to characters, not to bytes.
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyPos = intConstants[0];
		final char[] charArray = str.toCharArray();
		final int length = charArray.length;
		int i = intConstants[0];
		while (isLessThan(i, length)) {
			final char c = charArray[i];
			// The key repeats cyclically. With a three-character key, character 4 uses key
			// character 4 % 3 = 1.
			sb.append((char)(c ^ keyChars[keyPos % keyChars.length]));
			++keyPos;
			++i;
		}
		return String.valueOf(sb);
    }

	private static String decryptDes(final String str, final String key) {
		try {
			// The key text is hashed, then Arrays.copyOf cuts the digest to the length DES needs,
			// padding with zeros if the digest were shorter.
			final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			final byte[] digestBytes = Arrays.copyOf(digestOfPassword, intConstants[9]);
			final SecretKeySpec keySpec = new SecretKeySpec(digestBytes, "DES");
			final Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(intConstants[3], keySpec);
			final byte[] textBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
			return new String(desCipher.doFinal(textBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			// Returning null rather than throwing lets one bad entry leave just that slot null
			// instead of aborting the whole static initialisation.
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptBlowfish(final String str, final String key) {
		try {
			final byte[] digestOfPassword = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			// Unlike the DES variant, the full digest is used as the key without trimming.
			final SecretKeySpec keySpec = new SecretKeySpec(digestOfPassword, "Blowfish");
			final Cipher blowfishCipher = Cipher.getInstance("Blowfish");
			blowfishCipher.init(intConstants[3], keySpec);
			final byte[] textBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
			return new String(blowfishCipher.doFinal(textBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes the string table; each entry pairs an encoded value with its key
	private static void initDecodedStrings() {
		// Sized by intConstants[26], the same length as the fallback array in the static block.
		decodedStrings = new String[intConstants[26]];
		decodedStrings[intConstants[0]] = decryptDes(encodedStrings[intConstants[0]], encodedStrings[intConstants[2]]);
		decodedStrings[intConstants[2]] = decryptDes(encodedStrings[intConstants[3]], encodedStrings[intConstants[4]]);
		decodedStrings[intConstants[3]] = decryptBlowfish(encodedStrings[intConstants[5]], encodedStrings[intConstants[6]]);
		decodedStrings[intConstants[4]] = decryptXor(encodedStrings[intConstants[7]], encodedStrings[intConstants[8]]);
		decodedStrings[intConstants[5]] = decryptDes(encodedStrings[intConstants[9]], encodedStrings[intConstants[10]]);
		decodedStrings[intConstants[6]] = decryptDes(encodedStrings[intConstants[11]], encodedStrings[intConstants[12]]);
		decodedStrings[intConstants[7]] = decryptXor(encodedStrings[intConstants[14]], encodedStrings[intConstants[15]]);
		decodedStrings[intConstants[8]] = decryptDes(encodedStrings[intConstants[16]], encodedStrings[intConstants[17]]);
		decodedStrings[intConstants[9]] = decryptXor(encodedStrings[intConstants[18]], encodedStrings[intConstants[19]]);
		decodedStrings[intConstants[10]] = decryptDes(encodedStrings[intConstants[20]], encodedStrings[intConstants[24]]);
		decodedStrings[intConstants[11]] = decryptDes(encodedStrings[intConstants[25]], encodedStrings[intConstants[26]]);
		decodedStrings[intConstants[12]] = decryptXor(encodedStrings[intConstants[27]], encodedStrings[intConstants[28]]);
		decodedStrings[intConstants[14]] = decryptXor(encodedStrings[intConstants[29]], encodedStrings[intConstants[30]]);
		decodedStrings[intConstants[15]] = decryptDes(encodedStrings[intConstants[31]], encodedStrings[intConstants[32]]);
		decodedStrings[intConstants[16]] = decryptDes(encodedStrings[intConstants[33]], encodedStrings[intConstants[34]]);
		decodedStrings[intConstants[17]] = decryptXor(encodedStrings[intConstants[35]], encodedStrings[intConstants[36]]);
		decodedStrings[intConstants[18]] = decryptDes(encodedStrings[intConstants[37]], encodedStrings[intConstants[38]]);
		decodedStrings[intConstants[19]] = decryptXor(encodedStrings[intConstants[39]], encodedStrings[intConstants[40]]);
		decodedStrings[intConstants[20]] = decryptXor(encodedStrings[intConstants[41]], encodedStrings[intConstants[42]]);
		decodedStrings[intConstants[24]] = decryptDes(encodedStrings[intConstants[43]], encodedStrings[intConstants[44]]);
		decodedStrings[intConstants[25]] = decryptXor(encodedStrings[intConstants[45]], "");

		// The encoded source is dropped once every entry is decoded, so decoding happens only once
		// per class load.
		encodedStrings = null;
	}
	
	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}
}
