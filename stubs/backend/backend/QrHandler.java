package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (stands in for the QR-code images the app's servers host): the QR
 * addresses handed out (events, organisations, visitors, business meetings, conferences) are
 * {@code GET qr/<bizType>/<code>}, a PNG of the QR code of the link the app's scanner reads:
 * {@link #link} ({@code ...?bizType=<bizType>&bizPayload=<code>}).
 */
public class QrHandler {

    private static final String QR = "qr/";

    private final Backend backend;

    QrHandler(Backend backend) {
        this.backend = backend;
        backend.raw(QR, this::image);
    }

    /** The text a QR code holds: the app's link for this kind of code (TPE, TPS, TOS, TOV, TOM, TSC ...). */
    public static String link(String bizType, String code) {
        return "https://gopopon.example/q?bizType=" + bizType + "&bizPayload=" + code;
    }

    /** Where the QR picture of this code is served. */
    public String url(String bizType, String code) {
        return backend.url() + QR + bizType + "/" + code;
    }

    private void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").substring(QR.length()).split("/", 2);
        if (parts.length < 2 || parts[1].isEmpty()) {
            Backend.send(ex, 404, "{\"error\":\"no such QR code\"}");
            return;
        }
        BitMatrix bits;
        try {
            bits = new QRCodeWriter().encode(link(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8)), BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bits.getWidth(); x++) {
            for (int y = 0; y < bits.getHeight(); y++) image.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
