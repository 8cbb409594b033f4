package com.Lanvotor.Models;

/**
 * Item of coursesDownloader's list. No caller reads its values, so none are kept.
 */
public class Course {

    public Course(int id, String name, String teacher) {
    }
}
