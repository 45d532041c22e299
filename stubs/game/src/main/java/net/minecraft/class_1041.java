// Stand-in for Minecraft's Window (class_1041): a real GLFW window with no GL context, whose input callbacks reach the client.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class class_1041 {
    private final class_310 client;
    private final long handle;
    int width;
    int height;

    public class_1041(class_310 client, int width, int height) {
        this.client = client;
        this.width = width;
        this.height = height;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display (xvfb-run)?");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft* 1.21.1", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not open a window");
        }
        GLFW.glfwSetCursorPosCallback(handle, client::onCursorPos);
        GLFW.glfwSetMouseButtonCallback(handle, client::onMouseButton);
        GLFW.glfwSetScrollCallback(handle, client::onScroll);
        GLFW.glfwSetKeyCallback(handle, client::onKey);
    }

    public long method_4490() {
        return handle;
    }

    /** A resize: the open screen is laid out again at the new size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLFW.glfwSetWindowSize(handle, width, height);
        client.onResize();
    }
}
