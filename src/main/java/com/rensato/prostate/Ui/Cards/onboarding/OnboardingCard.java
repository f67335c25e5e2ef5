/*
 * Plain data for one onboarding card: a title, a message and an image resource id. They are filled
 * through setters after the no-argument constructor, and unset fields stay null or 0.
 */
package com.rensato.prostate.Ui.Cards.onboarding;

public class OnboardingCard {
    private String message;
    private String title;
    private int imageResource;


    public OnboardingCard() {
    }


    public int getImageResource() {
        return this.imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
