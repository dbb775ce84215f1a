/*
 * Checks that BeanUtil.copyPropertiesExcept copies bean properties except the named ones and those
 * without a setter.
 */
package com.welneria.internal.util;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BeanUtilTest {
    public static class Person {
        private String name;
        private int age;
        /**
         * Has only a getter, so copying must leave the target's value alone.
         */
        private String id = "fixed";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getId() {
            return id;
        }
    }

    @Test
    void copyPropertiesExceptSkipsExceptedAndSetterlessProperties() {
        Person from = new Person();
        from.setName("Ann");
        from.setAge(42);
        // Set through the field because Person offers no setter for id.
        from.id = "other";
        Person to = new Person();
        BeanUtil.copyPropertiesExcept(from, to, List.of("age"));
        assertEquals("Ann", to.getName());
        // 0 is the int default, so age was not copied.
        assertEquals(0, to.getAge());
        assertEquals("fixed", to.getId());
    }
}
