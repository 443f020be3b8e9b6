/*
 * Part of the stand-in API server (see StubServer): the pictures the app shows (goods, brand
 * covers and logos, ads, avatars) are plain generated pictures: one solid colour each, taken from
 * the picture's name, at the size the URL asks for (name_WxH_80.jpg) or 200x200.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Images implements StubServer.Module {

    private static final Pattern SIZED = Pattern.compile("^(.*)_(\\d+)x(\\d+)(_\\d+)?\\.\\w+$");

    @Override
    public void register(StubServer s) {
        s.rawRoute("/img/", req -> {
            String name = req.path.substring("/img/".length());
            int w = 200, h = 200;
            Matcher m = SIZED.matcher(name);
            if (m.matches()) {
                name = m.group(1);
                w = Math.max(1, Math.min(1080, Integer.parseInt(m.group(2))));
                h = Math.max(1, Math.min(1920, Integer.parseInt(m.group(3))));
            } else if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            return new Object[]{"image/png", picture(name, w, h)};
        });
    }

    static byte[] picture(String name, int w, int h) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
