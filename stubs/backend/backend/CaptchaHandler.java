package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (stands in for the server side of the slider captcha,
 * {@code wr_uaas_api/v1/captcha/gesture/get|check}, AJ-Captcha "blockPuzzle" style): makes a
 * background with a hole at a random place and the piece that fits it, checks the position the user
 * slid the piece to, and hands out the one-use verification that the SMS endpoints ask for.
 */
public class CaptchaHandler {

    static final int WIDTH = 310, HEIGHT = 155, PIECE = 47, TOLERANCE = 6;
    private static final long TTL = 2 * 60 * 1000L;

    static class Puzzle {
        int x, y;
        String secretKey;
        long expires;
        boolean passed;
    }

    private final Backend backend;
    private final Map<String, Puzzle> puzzles = new LinkedHashMap<>();

    CaptchaHandler(Backend backend) {
        this.backend = backend;
        backend.open("wr_uaas_api/v1/captcha/gesture/get", this::get);
        backend.open("wr_uaas_api/v1/captcha/gesture/check", this::check);
    }

    private Object get(Call call) throws IOException {
        String type = call.need("captchaType");
        if (!"blockPuzzle".equals(type)) throw new Fail(400, "Unsupported captcha type " + type);
        Puzzle p = new Puzzle();
        p.x = 60 + backend.random.nextInt(WIDTH - PIECE - 70);
        p.y = 10 + backend.random.nextInt(HEIGHT - PIECE - 20);
        p.secretKey = backend.newToken(8);
        p.expires = System.currentTimeMillis() + TTL;
        String token = backend.newToken(16);
        puzzles.put(token, p);

        BufferedImage back = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = back.createGraphics();
        g.setPaint(new GradientPaint(0, 0, randomColor(), WIDTH, HEIGHT, randomColor()));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 12; i++) {
            g.setColor(randomColor());
            g.fillOval(backend.random.nextInt(WIDTH), backend.random.nextInt(HEIGHT), 20 + backend.random.nextInt(40), 20 + backend.random.nextInt(40));
        }
        g.dispose();
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = piece.createGraphics();
        pg.drawImage(back.getSubimage(p.x, p.y, PIECE, PIECE), 0, p.y, null);
        pg.setColor(Color.WHITE);
        pg.drawRect(0, p.y, PIECE - 1, PIECE - 1);
        pg.dispose();
        Graphics2D hole = back.createGraphics();
        hole.setColor(new Color(0, 0, 0, 150));
        hole.fillRect(p.x, p.y, PIECE, PIECE);
        hole.dispose();

        JsonObject info = new JsonObject();
        info.addProperty("captchaType", type);
        info.addProperty("token", token);
        info.addProperty("originalImageBase64", png(back));
        info.addProperty("jigsawImageBase64", png(piece));
        info.addProperty("secretKey", p.secretKey);
        return info;
    }

    private Object check(Call call) {
        String token = call.need("token");
        String pointJson = call.need("pointJson");
        Puzzle p = puzzles.get(token);
        if (p == null || p.passed || p.expires < System.currentTimeMillis()) {
            puzzles.remove(token);
            throw new Fail(6110, "Verification expired, please try again");
        }
        String point = pointJson.trim().startsWith("{") ? pointJson : decrypt(pointJson, p.secretKey);
        double x;
        try {
            x = JsonParser.parseString(point).getAsJsonObject().get("x").getAsDouble();
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad pointJson");
        }
        if (Math.abs(x - p.x) > TOLERANCE) {
            puzzles.remove(token);
            throw new Fail(6111, "Verification failed, please try again");
        }
        p.passed = true;
        JsonObject info = new JsonObject();
        info.addProperty("captchaType", call.get("captchaType"));
        info.addProperty("token", token);
        info.addProperty("pointJson", pointJson);
        info.addProperty("result", "true");
        return info;
    }

    int newestX() {
        Puzzle newest = null;
        for (Puzzle p : puzzles.values()) newest = p;
        if (newest == null) throw new IllegalStateException("no captcha shown");
        return newest.x;
    }

    /**
     * Takes a verification ("{@code <token>---<pointJson>}", plain or AES-encrypted with the puzzle's
     * key) of a passed puzzle; each counts once. Refused otherwise.
     */
    void spend(String captchaVerification) {
        long now = System.currentTimeMillis();
        if (captchaVerification != null && !captchaVerification.isEmpty()) {
            for (Iterator<Map.Entry<String, Puzzle>> it = puzzles.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Puzzle> e = it.next();
                Puzzle p = e.getValue();
                String plain = captchaVerification.startsWith(e.getKey() + "---") ? captchaVerification : decrypt(captchaVerification, p.secretKey);
                if (plain != null && plain.startsWith(e.getKey() + "---")) {
                    it.remove();
                    if (p.passed && p.expires >= now) return;
                    break;
                }
            }
        }
        throw new Fail(6112, "Please complete the slider verification first");
    }

    private static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Color randomColor() {
        return new Color(60 + backend.random.nextInt(180), 60 + backend.random.nextInt(180), 60 + backend.random.nextInt(180));
    }

    private static String png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
