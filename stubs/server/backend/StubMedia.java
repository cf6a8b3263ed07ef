// Stands in for the app's web backend: the files its answers point at (placeholder PNGs, the indoor
// map, small PDFs and the recipe CSS, uploaded profile images, external pages) and the weather XML.
package backend;

import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Serves everything under /media/: img/{name}.png (generated on first use, one colour per name),
 * maps/floor1.png (drawn at start), files/{name}.pdf (generated) and files/{name} (from the seed's
 * "files"), uploads/{name} (profile images sent to users/{t}/update) and external/{id} (an HTML page).
 */
final class StubMedia {

    /** Path of the indoor map, as the beacon API's "image_url" gives it (the SDK prepends its host). */
    static final String MAP_PATH = "/media/maps/floor1.png";
    static final int MAP_WIDTH = 800;
    static final int MAP_HEIGHT = 600;

    /** Weather kinds: code, description, icon name (the weather library maps the icon's file name to a drawable). */
    private static final String[][] WEATHER = {
            {"113", "Sunny", "weather_sunny"},
            {"116", "Partly cloudy", "weather_partly_cloudy"},
            {"122", "Overcast", "weather_cloudy"},
            {"296", "Light rain", "weather_rain"}};

    private final JsonObject mFiles;
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final Map<String, StubServer.Part> mUploads = new HashMap<>();
    private final byte[] mMap;
    private int mNextUpload = 1;

    StubMedia(JsonObject seed) {
        System.setProperty("java.awt.headless", "true");
        mFiles = seed.has("files") ? seed.getAsJsonObject("files") : new JsonObject();
        mMap = drawMap();
    }

    StubServer.Answer serve(List<String> path) {
        if (path.size() != 2) {
            return StubData.error(404, "Not found");
        }
        String kind = path.get(0);
        String name = path.get(1);
        if (kind.equals("img") && name.endsWith(".png")) {
            byte[] png = mImages.get(name);
            if (png == null) {
                png = placeholder(name);
                mImages.put(name, png);
            }
            return StubServer.Answer.bytes("image/png", png);
        } else if (kind.equals("maps") && MAP_PATH.endsWith("/" + name)) {
            return StubServer.Answer.bytes("image/png", mMap);
        } else if (kind.equals("files") && file(name) != null) {
            return StubServer.Answer.bytes(name.endsWith(".pdf") ? "application/pdf" : "text/css; charset=utf-8", file(name));
        } else if (kind.equals("uploads") && mUploads.containsKey(name)) {
            return StubServer.Answer.bytes(mUploads.get(name).contentType, mUploads.get(name).bytes);
        } else if (kind.equals("external")) {
            return StubServer.Answer.text(200, "text/html; charset=utf-8",
                    "<html><body><h1>" + name.replace("<", "&lt;") + "</h1><p>External page of the stub backend.</p></body></html>");
        }
        return StubData.error(404, "Not found");
    }

    /** The bytes of a served file (a generated PDF or a seed file), or null. */
    byte[] file(String name) {
        if (name.endsWith(".pdf")) {
            return pdf(name.substring(0, name.length() - 4));
        }
        return mFiles.has(name) ? mFiles.get(name).getAsString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** Keeps an uploaded image and returns its URL (with the "${base}" placeholder). */
    String storeUpload(StubServer.Part part) {
        String name = "upload-" + (mNextUpload++) + (part.contentType.contains("png") ? ".png" : ".jpg");
        mUploads.put(name, part);
        return StubServer.BASE + "/media/uploads/" + name;
    }

    // ============================================= weather ======================================================

    /** The weather feed: /data/current_condition and five /data/weather days from today. */
    String weatherXml(double lat, double lng) {
        LocalDate today = LocalDate.now();
        Random random = new Random(today.toEpochDay() * 31 + Math.round(lat * 100) * 7 + Math.round(lng * 100));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
        xml.append("<request><type>LatLon</type><query>Lat ").append(lat).append(" and Lon ").append(lng).append("</query></request>");
        String[] now = WEATHER[random.nextInt(WEATHER.length)];
        int tempC = 8 + random.nextInt(15);
        xml.append("<current_condition><observation_time>")
                .append(LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)))
                .append("</observation_time><temp_C>").append(tempC).append("</temp_C><temp_F>").append(fahrenheit(tempC))
                .append("</temp_F>").append(weatherKind(now)).append("</current_condition>");
        for (int day = 0; day < 5; day++) {
            String[] kind = WEATHER[random.nextInt(WEATHER.length)];
            int max = 10 + random.nextInt(14);
            int min = max - 4 - random.nextInt(6);
            xml.append("<weather><date>").append(today.plusDays(day)).append("</date>")
                    .append("<tempMaxC>").append(max).append("</tempMaxC><tempMaxF>").append(fahrenheit(max)).append("</tempMaxF>")
                    .append("<tempMinC>").append(min).append("</tempMinC><tempMinF>").append(fahrenheit(min)).append("</tempMinF>")
                    .append(weatherKind(kind)).append("</weather>");
        }
        return xml.append("</data>").toString();
    }

    private static String weatherKind(String[] kind) {
        return "<weatherCode>" + kind[0] + "</weatherCode><weatherIconUrl>" + StubServer.BASE + "/media/img/" + kind[2]
                + ".png</weatherIconUrl><weatherDesc>" + kind[1] + "</weatherDesc>";
    }

    private static int fahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }

    // ============================================= generated files ==============================================

    /** A plain placeholder: a light colour picked by the name, with one darker circle. */
    private static byte[] placeholder(String name) {
        float hue = (name.hashCode() & 0x7fffffff) % 360 / 360f;
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.3f, 0.92f));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.65f));
        g.fillOval(110, 50, 100, 100);
        g.dispose();
        return png(image);
    }

    /** The indoor map: a light floor with a few rooms and a corridor. */
    private static byte[] drawMap() {
        BufferedImage image = new BufferedImage(MAP_WIDTH, MAP_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF4F1EA));
        g.fillRect(0, 0, MAP_WIDTH, MAP_HEIGHT);
        g.setColor(new Color(0xDCE8F2));
        g.fillRect(40, 260, 720, 80);
        g.setColor(new Color(0xE8DCC8));
        g.fillRect(40, 40, 320, 200);
        g.fillRect(440, 40, 320, 200);
        g.fillRect(40, 360, 320, 200);
        g.fillRect(440, 360, 320, 200);
        g.setColor(new Color(0x8A8478));
        g.setStroke(new BasicStroke(4));
        g.drawRect(20, 20, MAP_WIDTH - 40, MAP_HEIGHT - 40);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF showing the file's name. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 20 Tf 72 720 Td (" + title.replaceAll("[^A-Za-z0-9 ._-]", " ") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
