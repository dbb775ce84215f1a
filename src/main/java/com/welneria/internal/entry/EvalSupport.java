/*
 * Requests evaluation keys from the licence server and keeps a per-user properties file of the
 * evaluations already taken. Each record is keyed "product.series.variant", with the time in
 * milliseconds as its value. offerEvaluation and canEvaluate read that file afresh on each call.
 * recordEvaluation reads it, adds one entry and writes the whole file back. Read and write
 * failures are printed and otherwise ignored, so an unreadable file acts as empty.
 */
package com.welneria.internal.entry;

import com.welneria.licenseserver.LicenseServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Evaluation keys from the vendor's web service. Each evaluation taken is recorded in the user's
 * home directory, and a product series can be evaluated once.
 */
public final class EvalSupport {
  private EvalSupport() {
  }

  /**
   * The evaluation choice is offered to a candidate as long as no evaluation has been taken on
   * this account.
   */
  public static boolean offerEvaluation(boolean candidate) {
    // A record for any product at all hides the offer.
    return candidate && loadRecords().isEmpty();
  }

  public static boolean canEvaluate(String productId, int series, int variant) {
    // Example: product "P", series 3, variant 1 is blocked once key "P.3.1" is recorded.
    return !loadRecords().containsKey(recordKey(productId, series, variant));
  }

  public static String fetchEvaluationKey(String productId, InfoSource source, int version) throws IOException {
    Map<String, String> properties = new HashMap<>();
    properties.put("product", productId);
    properties.put("version", String.valueOf(version));
    // The source fills in its entries after product and version, so it can overwrite either of
    // them.
    source.fillInfo(properties);
    return LicenseServer.requestEvaluationKey(properties);
  }

  public static void recordEvaluation(String productId, int series, int variant) {
    Properties records = loadRecords();
    records.setProperty(recordKey(productId, series, variant), String.valueOf(System.currentTimeMillis()));
    File file = getRecordFile();
    // Creates the folder in the home directory when it is missing; the result is not checked, so a
    // failure surfaces as the writer's IOException.
    file.getParentFile().mkdirs();
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      records.store(writer, null);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static String recordKey(String productId, int series, int variant) {
    return productId + "." + series + "." + variant;
  }

  private static File getRecordFile() {
    return new File(System.getProperty("user.home"), ".welneria/evaluations.properties");
  }

  private static Properties loadRecords() {
    Properties records = new Properties();
    File file = getRecordFile();
    if (file.isFile()) {
      try (Reader reader = Files.newBufferedReader(file.toPath())) {
        records.load(reader);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return records;
  }

  public interface InfoSource {
    void fillInfo(Map<String, String> properties);
  }
}
