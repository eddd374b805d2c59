/*
 * Runs an HTTP GET on its own thread against the URL the owner keeps in h, trying up to the
 * owner's i times. On the first 200 reply it buffers the whole body, stores it as UTF-8 text in
 * the owner's j field and calls owner.a(true). If every attempt fails, it bumps the static counter
 * e.o, clears j and calls owner.a(false); any success resets e.o to 0.
 */
package com.baidu.location.d;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class NetworkThread extends Thread
{
  final e owner;

  NetworkThread(e parame)
  {
    this.owner = parame;
  }

  @Override
  public void run()
  {
    // The URL is fixed here, before the loop, so every retry requests the same address.
    this.owner.h = j.c();
    this.owner.cleanPF();
    this.owner.a();
    // If i is zero or negative the loop never runs and control falls straight into the failure
    // branch below.
    int retries = this.owner.i;
    HttpURLConnection connection = null;
    // try the request until one attempt succeeds or the retry count runs out
    for (; retries > 0; retries--) {
      InputStream input = null;
      ByteArrayOutputStream output = null;
      boolean success = false;
      try {
        connection = (HttpURLConnection) new URL(this.owner.h).openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(a.b);
        connection.setReadTimeout(a.b);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        // A non-200 reply counts as a failed attempt: success stays false, so the loop tries
        // again.
        if (connection.getResponseCode() != 200) {
          connection.disconnect();
        } else {
          input = connection.getInputStream();
          output = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int read;
          while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
          }
          input.close();
          output.close();
          this.owner.j = new String(output.toByteArray(), "utf-8");
          this.owner.a(true);
          connection.disconnect();
          success = true;
        }
      } catch (Exception ex) {
        Log.d(a.a, "NetworkCommunicationException!");
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
        if (input != null) {
          try {
            input.close();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        if (output != null) {
          try {
            output.close();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
      // Breaking here skips the decrement, so retries stays above 0 and the check below can tell
      // success from running out. With i=3 and success on the second try, retries is 2 at the
      // break.
      if (success) {
        break;
      }
    }
    if (retries <= 0) {
      e.o++;
      this.owner.j = null;
      this.owner.a(false);
    } else {
      e.o = 0;
    }
  }
}
