/*
 * Declares an empty public class with no fields or methods.
 */
package EM.survey.receiver;

public class ReceiverGroup{
	
}
