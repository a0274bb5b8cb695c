/*
 * Holds one greeting option with a type code, its text, an id and a checked flag, all in plain
 * fields with getters and setters.
 */
package telnonia.com.cn.im.domain;

public class GreetEntity {
    private int greetType;
    private String greetValue;
    private int id;
    private boolean isCheck;

    public int getGreetType() {
        return this.greetType;
    }

    public String getGreetValue() {
        return this.greetValue;
    }

    public int getId() {
        return this.id;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setGreetType(int greetType) {
        this.greetType = greetType;
    }

    public void setGreetValue(String greetValue) {
        this.greetValue = greetValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Leaves out isCheck. A null greetValue prints as the word null, since neither this method
        // nor getGreetValue maps null.
        return "GreetEntity{greetType=" + this.greetType + ", greetValue='" + this.greetValue + "', id=" + this.id + '}';
    }
}
