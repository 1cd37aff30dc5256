// Stand-in for Minecraft's Button: a widget that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }
    private final OnPress onPress;

    private Button(Component message, int x, int y, int width, OnPress onPress) { super(message, x, y, width); this.onPress = onPress; }
    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void onPress() { onPress.onPress(this); }

    public record Builder(Component message, OnPress onPress, int... box) {
        /**
         * The height argument is dropped here; Minecraft's builder keeps it.
         */
        public Builder bounds(int x, int y, int width, int height) { return new Builder(message, onPress, x, y, width); }
        public Button build() { return new Button(message, box[0], box[1], box[2], onPress); }
    }
}
