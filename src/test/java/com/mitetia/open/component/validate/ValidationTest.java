/*
 * Runs request objects through the default Bean Validation validator and compares the sets of
 * violation messages. The messages are collected in TreeSets, so neither order nor duplicates
 * matter. Covers the SMS request rules, and the IntEnum and StringEnum constraints under
 * validation groups.
 */
package com.mitetia.open.component.validate;

import com.mitetia.open.auth.vo.SendSmsCodeRequestVO;
import com.mitetia.open.auth.vo.SmsCodeRequestVO;
import org.junit.jupiter.api.Test;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 请求对象在Bean Validation下的校验（任务7）
 */
class ValidationTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * type is checked only in the Create group; state declares no group and so belongs to Default.
     */
    static class Item {
        @IntEnum(enums = {1, 2}, groups = ValidationGroup.Create.class)
        private Integer type;

        @StringEnum(enums = {"open", "closed"}, message = "state超出范围值")
        private String state;

        Item(Integer type, String state) {
            this.type = type;
            this.state = state;
        }
    }

    @Test
    void smsCodeRequestRules() {
        // Module "1" alone, or an empty module with templateId 7, both pass; a missing or empty
        // module with no templateId fails with the combined message.
        assertEquals(messages(), violations(sms("13800000000", "1", null)));
        assertEquals(messages(), violations(sms("13800000000", "", 7L)));
        assertEquals(messages("module和templateId不能同时为空"), violations(sms("13800000000", null, null)));
        assertEquals(messages("module和templateId不能同时为空"), violations(sms("13800000000", "", null)));
        // "9" is outside module's allowed values.
        assertEquals(messages("module超出范围值"), violations(sms("13800000000", "9", null)));
        assertEquals(messages("非法手机号码"), violations(sms("1380000", "1", null)));
        // A blank phone breaks both the not-blank rule and the number pattern, and the null
        // channel adds its own message.
        assertEquals(messages("mobilePhone不能为空", "非法手机号码", "channel不能为空"), violations(sms(" ", "1", null).setChannel(null)));
    }

    @Test
    void enumsWithGroups() {
        assertEquals(messages(), violations(new Item(2, "open"), ValidationGroup.Create.class));
        // Nulls pass both enum checks, since IntEnumValidator returns true for null.
        assertEquals(messages(), violations(new Item(null, null), ValidationGroup.Create.class));
        // type gets the IntEnum default message; the test expects state to be checked under Create
        // and Update too, which Bean Validation does only if those groups extend Default.
        assertEquals(messages("超出范围值", "state超出范围值"), violations(new Item(3, "lost"), ValidationGroup.Create.class));
        // Under Update the type rule is skipped, leaving only the state message.
        assertEquals(messages("state超出范围值"), violations(new Item(3, "lost"), ValidationGroup.Update.class));
    }

    private SmsCodeRequestVO sms(String mobilePhone, String module, Long templateId) {
        return new SendSmsCodeRequestVO().setMobilePhone(mobilePhone).setModule(module).setTemplateId(templateId).setChannel("web");
    }

    /**
     * An empty groups array makes the validator use the Default group.
     */
    private Set<String> violations(Object bean, Class<?>... groups) {
        Set<String> messages = new TreeSet<>();
        for (ConstraintViolation<Object> violation : validator.validate(bean, groups)) {
            messages.add(violation.getMessage());
        }
        return messages;
    }

    private static Set<String> messages(String... messages) {
        Set<String> set = new TreeSet<>();
        Collections.addAll(set, messages);
        return set;
    }
}
