package ru.pritazo.cat.evlarchick.ui;

/**
 * Starts the application: the frame shows itself.
 */
public class Main {
    public static void main(String[] args) {
        new MainFrame();
    }
}
